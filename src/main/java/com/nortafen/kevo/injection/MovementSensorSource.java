/*
 * Turns gravity sensor readings into a stream of handler arrays that follows whether the device is
 * moving. Readings are wrapped in pooled MovementEvent objects, sampled once a second, compared in
 * consecutive pairs and reduced to a squared change magnitude. That shared magnitude stream feeds
 * two branches. The moving branch emits the configured handlers. The still branch emits a
 * cancelling CommandValue after 15 quiet seconds, unless motion arrives first. The merged output
 * suppresses consecutive arrays whose first elements are equal. The sensor listener is registered
 * on subscription and unregistered on disposal.
 */
package com.nortafen.kevo.injection;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.CommandValue;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

class MovementSensorSource {
    private final SensorManager sensorManager;
    private final Command[] handlers;

    MovementSensorSource(SensorManager sensorManager, Command[] handlers) {
        this.sensorManager = sensorManager;
        this.handlers = handlers;
    }

    public Observable<Command[]> observeMovement() {
        // The gravity sensor is requested. On a device without one, the result completes at once
        // without emitting, and no listener is ever registered.
        final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (accelerometer == null) {
            return Observable.empty();
        }

        // sensorSamples ends in share, so both branches, including the takeUntil inside the still
        // branch, use one sensor registration. That registration lasts while at least one
        // subscriber is attached.
        final Observable<Double> accelerometerSamples = sensorSamples(accelerometer);
        final Observable<Command[]> handlersWhenInMotion = handlersWhenMoving(accelerometerSamples);
        final Observable<Command[]> handlersWhenStill = handlersWhenStill(accelerometerSamples,
                handlersWhenInMotion);
        // Only element 0 of each array is compared with equals, so the handlers array must have at
        // least one element. Example: moving, moving, then 15 s still gives the handlers once and
        // then one cancel array. Whether back-to-back cancel arrays collapse depends on
        // CommandValue.equals.
        return handlersWhenInMotion.mergeWith(handlersWhenStill)
                .distinctUntilChanged(new BiPredicate<Command[], Command[]>() {
                    @Override
                    public boolean test(Command[] c1, Command[] c2) {
                        return c1[0].equals(c2[0]);
                    }
                });
    }

    private Observable<Command[]> handlersWhenStill(Observable<Double> accelerometerSamples,
                                                      final Observable<Command[]> handlersWhenInMotion) {
        return accelerometerSamples.filter(new Predicate<Double>() {
            @Override
            public boolean test(Double magnitude) {
                // The magnitude is a squared length (no square root is taken), so this threshold
                // of about 0.001 matches a change of roughly 0.032 in the gravity vector between
                // samples about a second apart. A value exactly equal to the threshold passes
                // neither this filter nor the moving one.
                return magnitude < 0.0010000000474974513;
            }
        })
                .map(new Function<Double, Command>() {
                    @Override
                    public Command apply(Double aDouble) {
                        return new CommandValue((byte) -1);
                    }
                })
                .flatMap(new Function<Command, ObservableSource<Command[]>>() {
                    @Override
                    public ObservableSource<Command[]> apply(Command cancelling) {
                        // Every quiet sample starts its own 15-second timer, and any moving sample
                        // ends that timer through takeUntil. Because flatMap keeps all timers
                        // running, still samples at t=0, 1 and 2 produce cancel arrays at t=15, 16
                        // and 17. delay runs on RxJava's computation scheduler by default, so
                        // these arrive off the sensor thread.
                        return Observable.just(new Command[]{cancelling})
                                .delay(15L, TimeUnit.SECONDS)
                                .takeUntil(handlersWhenInMotion);
                    }
                });
    }

    private Observable<Command[]> handlersWhenMoving(Observable<Double> accelerometerSamples) {
        return accelerometerSamples.filter(new Predicate<Double>() {
            @Override
            public boolean test(Double magnitude) {
                return magnitude > 0.0010000000474974513;
            }
        })
                .map(new Function<Double, Command[]>() {
                    @Override
                    public Command[] apply(Double aDouble) {
                        // Every sample above the threshold emits the same handlers array
                        // reference, not a copy.
                        return handlers;
                    }
                });
    }

    private Observable<Double> sensorSamples(Sensor accelerometer) {
        // Observable.using ties the listener to the subscription: a new SensorListener is made for
        // each upstream subscription, SensorSubscriber registers it, and the consumer below
        // unregisters it when the stream terminates or is disposed.
        return Observable.using(new Callable<SensorListener>() {
                    @Override
                    public SensorListener call() {
                        return new SensorListener();
                    }
                }, new SensorSubscriber(accelerometer, sensorManager), new Consumer<SensorListener>() {
                    @Override
                    public void accept(SensorListener listener) {
                        sensorManager.unregisterListener(listener);
                    }
                })
                .sample(1L, TimeUnit.SECONDS)
                .buffer(2, 1)
                .filter(new Predicate<List<MovementEvent>>() {
                    @Override
                    public boolean test(List<MovementEvent> pair) {
                        return pair.size() == 2;
                    }
                })
                .map(new Function<List<MovementEvent>, MovementEvent>() {
                    @Override
                    public MovementEvent apply(List<MovementEvent> pair) {
                        // Only the earlier event is recycled. The later one is the first element
                        // of the next pair, so it must stay untouched until that pair has been
                        // processed.
                        MovementEvent previous = pair.get(0);
                        MovementEvent current = pair.get(1);
                        MovementEvent delta = MovementEvent.obtain();
                        delta.dx = current.dx - previous.dx;
                        delta.dy = current.dy - previous.dy;
                        delta.dz = current.dz - previous.dz;
                        delta.accuracy = current.accuracy;
                        previous.recycle();
                        return delta;
                    }
                })
                .map(new Function<MovementEvent, Double>() {
                    @Override
                    public Double apply(MovementEvent movement) {
                        // Sum of squared component differences. For example, a change of (0.02,
                        // 0.02, 0.02) gives 0.0004 × 3 = 0.0012, which is above the threshold and
                        // counts as moving.
                        double magnitude = movement.dx * movement.dx + movement.dy * movement.dy +
                                           movement.dz * movement.dz;
                        // The delta event is no longer needed once its magnitude is taken, so it
                        // goes back to the pool for the next obtain.
                        movement.recycle();
                        return magnitude;
                    }
                })
                .share();
    }

    /**
     * Emits a new subscription to acquire events from the sensor.
     */
    private static class SensorSubscriber implements Function<SensorListener, ObservableSource<? extends MovementEvent>> {
        private final Sensor sensor;
        private SensorManager sensorManager;

        SensorSubscriber(Sensor sensor, SensorManager sensorManager) {
            this.sensor = sensor;
            this.sensorManager = sensorManager;
        }

        @Override
        public ObservableSource<? extends MovementEvent> apply(final SensorListener listener) {
            return Observable.create(new ObservableOnSubscribe<MovementEvent>() {
                @Override
                public void subscribe(ObservableEmitter<MovementEvent> movementEvents) {
                    // The emitter is set before the listener is registered, so it is already in
                    // place when the first sensor callback arrives. SENSOR_DELAY_NORMAL sets the
                    // raw rate, which sample later thins to one value per second.
                    listener.setEmitter(movementEvents);
                    sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            });
        }
    }

    /**
     * Converts sensor events as fired by the sensor framework into the app's own {@link
     * MovementEvent}s.
     */
    private static class SensorListener implements SensorEventListener {
        /**
         * Set by SensorSubscriber before registration and used for every event the listener
         * forwards.
         */
        private ObservableEmitter<MovementEvent> emitter;
        /**
         * The last accuracy code reported by onAccuracyChanged, copied into every event. It is 0
         * until the first report arrives.
         */
        private int accuracy;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings are forwarded only if they come from the gravity sensor and carry exactly
            // three values (x, y, z). Anything else is ignored.
            if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                if (event.values.length == 3) {
                    MovementEvent movement = MovementEvent.obtain();
                    movement.dx = event.values[0];
                    movement.dy = event.values[1];
                    movement.dz = event.values[2];
                    movement.accuracy = accuracy;
                    emitter.onNext(movement);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int sensorAccuracy) {
            String description = "";
            // An accuracy code not listed below leaves the description empty, but the code is
            // still stored.
            switch (sensorAccuracy) {
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    description = "high";
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    description = "low";
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    description = "medium";
                    break;
                case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    description = "unreliable";
                    break;
            }
            Logger.debug("Sensor accuracy: " + description);

            accuracy = sensorAccuracy;
        }

        void setEmitter(ObservableEmitter<MovementEvent> emitter) {
            this.emitter = emitter;
        }
    }

    /**
     * An encapsulation of one movement event.
     */
    private static class MovementEvent {
        /**
         * One pool is shared by every source in the process and keeps at most 15 spare events.
         * SimplePool.release throws IllegalStateException for an object that is already in the
         * pool.
         */
        private static final android.support.v4.util.Pools.SimplePool<MovementEvent> pool = new android.support.v4.util.Pools.SimplePool<>(15);

        private double dx, dy, dz;
        private int accuracy;

        public static MovementEvent obtain() {
            final MovementEvent instance = pool.acquire();
            // An empty pool yields a new zeroed event, so obtain never returns null.
            return instance != null ? instance : new MovementEvent(0, 0, 0, 0);
        }

        /**
         * accuracy is not reset here. The listener and the pair mapper each overwrite it after
         * obtain.
         */
        void recycle() {
            dx = 0;
            dy = 0;
            dz = 0;
            try {
                pool.release(this);
            } catch (IllegalStateException ex) {
                // A second recycle of the same event is logged instead of propagated, so the
                // stream keeps running.
                Logger.error("Tried to recycle an event twice: " + ex.getMessage());
            }
        }

        private MovementEvent(double dx, double dy, double dz, int accuracy) {
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
            this.accuracy = accuracy;
        }

        @Override
        public String toString() {
            return "MovementEvent{" +
                    "mDX=" + dx +
                    ", mDY=" + dy +
                    ", mDZ=" + dz +
                    ", mAccuracy=" + accuracy +
                    '}';
        }
    }
}
