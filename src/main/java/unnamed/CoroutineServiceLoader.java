/*
 * Returns iterators over the Android main-dispatcher factory and the Android exception
 * pre-handler, each holding one new instance per call. Both methods wrap any Throwable from
 * construction in a ServiceConfigurationError, the error type that java.util.ServiceLoader
 * iteration raises.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class CoroutineServiceLoader {

    public static Iterator<MainDispatcherFactory> loadMainDispatcherFactory() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable t) {
            // The caught throwable stays attached as the cause, and the message may be null when
            // the cause has none.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    public static Iterator<CoroutineExceptionHandler> loadCoroutineExceptionHandlers() {
        try {
            return Arrays.asList(
                new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}
            ).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
