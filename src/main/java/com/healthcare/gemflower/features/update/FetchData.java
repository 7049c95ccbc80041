package com.healthcare.gemflower.features.update;

/**
 * One answer of a request as a store publishes it: the action state, the data (null unless the
 * state is success) and the error of a failed request.
 */
public class FetchData<T> {

    public int state;
    public T data;
    public Throwable error;

    public static <T> FetchData<T> create(int state, T data, Throwable error) {
        FetchData<T> fetchData = new FetchData<>();
        fetchData.state = state;
        fetchData.data = data;
        fetchData.error = error;
        return fetchData;
    }
}
