/*
 * Event bus shared across the process, built on a serialized RxRelay PublishRelay. post pushes an
 * event to whoever is subscribed at that moment. register ties a Consumer to every posted event,
 * delivered on the Android main thread, and records it under a string tag so unregister can
 * dispose it later. The private typed helpers filter events by class. Every subscription is also
 * held in one CompositeDisposable. A single instance is created lazily through SingletonHolder.
 */
package com.quanovan.qeventbus;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class DefaultEventBus implements EventBus {
  private static final String TAG = DefaultEventBus.class.getSimpleName();

  /**
   * Serialized, so posts made from several threads at once reach subscribers one at a time.
   */
  private final Relay<Object>       subject;
  /**
   * disposables holds every subscription made here. subscriptionsByTag holds only those made
   * through register, with one entry per tag.
   */
  private       CompositeDisposable disposables;
  private       HashMap<String, Disposable> subscriptionsByTag;

  private DefaultEventBus() {
    subject = PublishRelay.create().toSerialized();
    disposables = new CompositeDisposable();
    subscriptionsByTag = new HashMap<>();
  }

  public static DefaultEventBus getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public void post(TaggedEvent event) {
    // A PublishRelay keeps nothing. An event posted before a consumer registers never reaches it,
    // and with no subscribers the event is dropped. A relay never terminates, so accept does not
    // end the stream.
    subject.accept(event);
  }

  @Override
  public void postSticky(TaggedEvent taggedEvent) {

  }

  /**
   * True while any subscription is live, whether it is tagged or typed.
   */
  public boolean hasObservers() {
    return subject.hasObservers();
  }

  private Observable<Object> getObservable() {
    return subject;
  }

  /**
   * The consumer receives every posted event, not just events of one type or tag. It subscribes on
   * the calling thread and is called on the Android main thread. The tag keys only this
   * subscription; it is not matched against event tags.
   */
  private Disposable subscribeWithTag(Consumer consumer, String tag) {
    Disposable subscription = getObservable()
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(consumer);
    // A new subscription for an existing tag replaces the old one. The old one is taken out of the
    // composite and disposed, so each tag keeps only its latest consumer.
    if (subscriptionsByTag.get(tag) != null) {
      disposables.remove(subscriptionsByTag.get(tag));
      if (!subscriptionsByTag.get(tag).isDisposed()) {
        subscriptionsByTag.get(tag).dispose();
      }
    }
    subscriptionsByTag.put(tag, subscription);
    disposables.add(subscription);
    return subscription;
  }

  /**
   * 仅当 target 是 Consumer 时按 tag 注册，
   * 同一 tag 再次注册会替换之前的订阅
   */
  @Override
  public void register(Object target, String tag) {
    // Targets that are not a Consumer are ignored without any error. A null tag is accepted,
    // because HashMap allows a null key.
    if (target != null && target instanceof Consumer) {
      subscribeWithTag((Consumer) target, tag);
    }
  }

  @Override
  public void unregister(Object target, String tag) {
    // Does nothing unless four things hold: the composite is non-empty, some observer exists and
    // the tag map is present and holds the tag. The target argument is never read; only the tag
    // selects what to dispose.
    if (disposables != null && disposables.size() > 0 && hasObservers() && subscriptionsByTag != null &&
        subscriptionsByTag.containsKey(tag)) {
      Disposable subscription = subscriptionsByTag.get(tag);
      disposables.remove(subscription);
      subscriptionsByTag.remove(tag);
      if (!subscription.isDisposed()) {
        subscription.dispose();
      }
    }
  }

  /**
   * ofType passes only events that are instances of klass or its subclasses, cast to T.
   */
  private <T extends TaggedEvent> Observable<T> filterByType(Class<T> klass) {
    return subject.ofType(klass);
  }

  /**
   * The typed helpers add their Disposable to the composite but not to subscriptionsByTag, so
   * unregister cannot reach them. The caller must dispose the returned value.
   */
  @SuppressWarnings("Duplicates")
  private <T extends TaggedEvent> Disposable subscribeEvent(Class<T> klass, Consumer<T> onNext) {
    final Disposable subscribe = filterByType(klass)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(onNext);
    disposables.add(subscribe);
    return subscribe;
  }

  @SuppressWarnings("Duplicates")
  private <T extends TaggedEvent> Disposable subscribeEventWithError(Class<T> klass, Consumer<T> onNext, Consumer onError) {
    final Disposable subscribe = filterByType(klass)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(onNext, onError);
    disposables.add(subscribe);
    return subscribe;
  }

  @SuppressWarnings("Duplicates")
  private <T extends TaggedEvent> Disposable subscribeEventWithCompletion(Class<T> klass, Consumer<T> onNext, Consumer onError, Action onComplete) {
    final Disposable subscribe = filterByType(klass)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(onNext, onError, onComplete);
    disposables.add(subscribe);
    return subscribe;
  }

  @SuppressWarnings("Duplicates")
  private <T extends TaggedEvent> Disposable subscribeEventFull(Class<T> klass, Consumer<T> onNext, Consumer onError, Action onComplete, Consumer onSubscribe) {
    final Disposable subscribe = filterByType(klass)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(onNext, onError, onComplete, onSubscribe);
    disposables.add(subscribe);
    return subscribe;
  }

  /**
   * The "On" variants deliver events on the given scheduler instead of the main thread.
   */
  @SuppressWarnings("Duplicates")
  private <T extends TaggedEvent> Disposable subscribeEventOn(Class<T> klass, Scheduler scheduler, Consumer<T> onNext) {
    final Disposable subscribe = filterByType(klass)
                                    .observeOn(scheduler)
                                    .subscribe(onNext);
    disposables.add(subscribe);
    return subscribe;
  }

  @SuppressWarnings("Duplicates")
  private <T extends TaggedEvent> Disposable subscribeEventOnWithError(Class<T> klass, Scheduler scheduler, Consumer<T> onNext, Consumer onError) {
    final Disposable subscribe = filterByType(klass)
                                    .observeOn(scheduler)
                                    .subscribe(onNext, onError);
    disposables.add(subscribe);
    return subscribe;
  }

  @SuppressWarnings("Duplicates")
  private <T extends TaggedEvent> Disposable subscribeEventOnWithCompletion(Class<T> klass, Scheduler scheduler, Consumer<T> onNext, Consumer onError, Action onComplete) {
    final Disposable subscribe = filterByType(klass)
                                    .observeOn(scheduler)
                                    .subscribe(onNext, onError, onComplete);
    disposables.add(subscribe);
    return subscribe;
  }

  @SuppressWarnings("Duplicates")
  private <T extends TaggedEvent> Disposable subscribeEventOnFull(Class<T> klass, Scheduler scheduler, Consumer<T> onNext, Consumer onError, Action onComplete, Consumer onSubscribe) {
    final Disposable subscribe = filterByType(klass)
                                    .observeOn(scheduler)
                                    .subscribe(onNext, onError, onComplete, onSubscribe);
    disposables.add(subscribe);
    return subscribe;
  }

  /**
   * The holder class is initialised only when getInstance first reads INSTANCE. The JVM runs that
   * step once, so one bus exists.
   */
  private static class SingletonHolder {
    private static final DefaultEventBus INSTANCE = new DefaultEventBus();
  }
}
