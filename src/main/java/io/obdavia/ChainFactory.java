/*
 * Supplies the call interceptor factories and value converter factories for a chain. The base
 * version gives a single interceptor built on the given main-thread executor, and no converters.
 * The API 24 subclass puts an Api24InterceptorFactory ahead of the executor interceptor and adds
 * an Api24ConverterFactory.
 */
package io.obdavia;

import android.annotation.TargetApi;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class ChainFactory {
    @NonNull
    public List<? extends CallInterceptor.Factory> createInterceptors(@NonNull Executor mainThreadExecutor) {
        return Collections.singletonList(new ExecutorInterceptorFactory(mainThreadExecutor));
    }
    
    @NonNull
    public List<? extends ValueConverter.Factory> createConverters() {
        return Collections.emptyList();
    }
    
    @TargetApi(24)
    public static final class Api24ChainFactory extends ChainFactory {
        
        @NonNull
        @Override
        public List<? extends CallInterceptor.Factory> createInterceptors(@NonNull Executor mainThreadExecutor) {
            // The returned fixed-size list keeps this order: the API 24 interceptor first, the
            // executor interceptor second.
            return Arrays.asList(new CallInterceptor.Factory[]{new Api24InterceptorFactory(),
                new ExecutorInterceptorFactory(mainThreadExecutor)});
        }
    
        @NonNull
        @Override
        public List<? extends ValueConverter.Factory> createConverters() {
            return Collections.singletonList(
                new Api24ConverterFactory());
        }
    }
}
