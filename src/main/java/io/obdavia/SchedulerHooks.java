/*
 * Global, replaceable hooks for creating and wrapping ServiceHandle schedulers. createScheduler
 * runs the callable directly or passes it to the callable hook, and both paths reject a null
 * result. decorateScheduler returns its input unchanged unless a hook is set.
 */
package io.obdavia;

import java.util.concurrent.Callable;

public final class SchedulerHooks {
   public static volatile HookFunction<ServiceHandle, ServiceHandle> schedulerHook;
   public static volatile HookFunction<Callable<ServiceHandle>, ServiceHandle> callableSchedulerHook;

   /**
    * Any throwable from the hook, checked or not, is routed through ExceptionUtils.propagate.
    */
   public static <T, R> R applyHook(HookFunction<T, R> c, T param) {
      try {
         return c.apply(param);
      } catch (Throwable e) {
         throw ExceptionUtils.propagate(e);
      }
   }

   public static ServiceHandle applyCallableHook(HookFunction<Callable<ServiceHandle>, ServiceHandle> hook, Callable<ServiceHandle> scheduler) {
      ServiceHandle s = applyHook(hook, scheduler);
      if (s == null) {
         throw new NullPointerException("Scheduler Callable returned null");
      }
      return s;
   }

   public static ServiceHandle callCallable(Callable<ServiceHandle> scheduler) {
      try {
         ServiceHandle s = scheduler.call();
         if (s == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         }
         return s;
      } catch (Throwable e) {
         throw ExceptionUtils.propagate(e);
      }
   }

   public static ServiceHandle createScheduler(Callable<ServiceHandle> schedulerCallable) {
      if (schedulerCallable == null) {
         throw new NullPointerException("scheduler == null");
      }
      // The volatile hook is read once into a local, so a concurrent change cannot swap it between
      // the null test and the call.
      HookFunction<Callable<ServiceHandle>, ServiceHandle> f = callableSchedulerHook;
      if (f == null) {
         return callCallable(schedulerCallable);
      }
      return applyCallableHook(f, schedulerCallable);
   }

   public static ServiceHandle decorateScheduler(ServiceHandle scheduler) {
      if (scheduler == null) {
         throw new NullPointerException("scheduler == null");
      }
      HookFunction<ServiceHandle, ServiceHandle> f = schedulerHook;
      if (f == null) {
         return scheduler;
      }
      return applyHook(f, scheduler);
   }
}
