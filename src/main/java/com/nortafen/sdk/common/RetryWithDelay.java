package com.nortafen.sdk.common;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Retrier for RxJava chains.
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

  private final int maxRetries;
  private int retryCount;
  private int delayMillis;

  public RetryWithDelay(final int maxRetries, final int delayMillis) {
    this.maxRetries = maxRetries;
    this.delayMillis = delayMillis;
    this.retryCount = 0;
  }

  @Override
  public Observable<?> apply(final Observable<? extends Throwable> attempts) {
    return retryWhen(attempts);
  }

  public Observable<?> retryWhen(final Observable<? extends Throwable> attempts) {
    return attempts.flatMap((Function) (Function<Throwable, Observable>) this::onError);
  }

  private Observable onError(final Throwable throwable) {
    // Pre-increment means maxRetries counts total attempts: with 3, errors one and two are retried
    // and the third is passed on.
    if (++retryCount < maxRetries) {
      // When this Observable calls onNext, the original 
      // Observable will be retried (i.e. re-subscribed).
      final Observable<Long> observable = Observable.timer(delayMillis,
          TimeUnit.MILLISECONDS);
      // Delay doubles each retry, e.g. 500 ms then 1000 then 2000; large counts can overflow int.
      delayMillis *= 2;
      return observable;
    }
    // Max retries hit. Just pass the error along.
    return Observable.error(throwable);
  }
}
