package com.obdatix.lib.base;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Support fragment whose bindToLifecycle() ends a stream with the fragment's lifecycle. The
 * subclass builds its own view in onCreateView.
 */
public abstract class BaseFragment extends RxFragment {
}
