package io.obdavia;

public interface ObservableSource<T> {
    Observable2<T> observe();
}
