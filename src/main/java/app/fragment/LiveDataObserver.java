package app.fragment;

import androidx.lifecycle.Observer;

/** The app's name for a LiveData observer. */
public interface LiveDataObserver<T> extends Observer<T> {
}
