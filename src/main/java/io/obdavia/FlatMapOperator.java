/*
 * Maps each upstream item to a single-value source, subscribes to all of them at once and passes
 * their results downstream as they arrive. FlatMapMainObserver counts open sources in count, keeps
 * inner subscriptions in a CompositeDisposable and gathers errors in an ErrorCollector. The
 * observer is itself an AtomicInteger used as a work counter, so only one thread at a time calls
 * downstream. A result that arrives while nothing is emitting goes straight on; the others wait in
 * a lazily created queue that drainLoop empties. The stream ends once count is zero and the queue
 * is empty; without delayErrors the first error ends it at once.
 */
package io.obdavia;

import io.reactivex.functions.Function;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapOperator<T, R> extends AbstractOperator<T, R> {

	public final Function<? super T, ? extends SingleSource<? extends R>> mapper;
	public final boolean delayErrors;

	/**
	 * 创建FlatMapOperator实例
	 * @param source 源管道
	 * @param mapper 应用函数
	 * @param delayErrors 延迟错误
	 */
	public FlatMapOperator(ObservableSource<T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors) {
		super(source);
		this.mapper = mapper;
		this.delayErrors = delayErrors;
	}

	@Override
	public void subscribeActual(final Observer<? super R> actual) {
		// Each subscriber gets its own FlatMapMainObserver, so counters, queue and error state are
		// never shared between subscriptions.
		source.subscribe(new FlatMapMainObserver<>(actual, mapper, delayErrors));
	}

	/**
	 * 处理FlatMapMainObserver的实现类
	 * @param <T> 源的类型
	 * @param <R> 返回值的类型
	 */
	public static final class FlatMapMainObserver<T, R>
			extends AtomicInteger implements Observer<T>, Disposable {

		public final Observer<? super R> downstream;

		public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

		/**
		 * Holds every inner observer that is still pending. Each one removes itself on success or
		 * error, and disposing the set cancels all pending inner sources.
		 */
		public final CompositeDisposable set;

		public final ErrorCollector errors;

		public final boolean delayErrors;

		/**
		 * Starts at 1 for upstream and gains 1 per inner source. For example, two items give 3,
		 * and onComplete plus two successes bring it back to 0.
		 */
		public final AtomicInteger count;

		/**
		 * Created on first need by getOrCreateQueue; a result lands here only when another call is
		 * already emitting downstream.
		 */
		public final AtomicReference<SpscQueue<R>> queue;

		/**
		 * 上游提供的Disposable
		 */
		public Disposable upstream;

		public volatile boolean disposed;

		/**
		 * 创建FlatMapMainObserver实例
		 * @param actual 下游提供的观测器
		 * @param mapper 应用函数
		 * @param delayErrors 延迟错误
		 */
		public FlatMapMainObserver(Observer<? super R> actual, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors) {
			this.downstream = actual;
			this.mapper = mapper;
			this.delayErrors = delayErrors;
			this.set = new CompositeDisposable();
			this.errors = new ErrorCollector();
			this.count = new AtomicInteger(1);
			this.queue = new AtomicReference<>();
		}

		/**
		 * 管道开始时触发，参数为Disposable实例，接受者可以用这个Disposable停止对上游的观察。
		 * @param d Disposable实例
		 */
		@Override
		public void onSubscribe(Disposable d) {
			// validate rejects a second subscription, so upstream is assigned only once.
			if (DisposableHelper.validate(this.upstream, d)) {
				this.upstream = d;
				downstream.onSubscribe(this);
			}
		}

		/**
		 * 开始发射数据时触发，参数代表数据。
		 * @param value 数据
		 */
		@Override
		public void onNext(T value) {
			SingleSource<? extends R> source;

			try {
				source = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null SingleSource");
			} catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				// A mapper failure ends the whole stream: upstream is cancelled before the error
				// path runs.
				upstream.dispose();
				onError(ex);
				return;
			}

			// Counted before subscribing, because the inner source may succeed synchronously and
			// decrement count during subscribe.
			count.getAndIncrement();

			InnerObserver observer = new InnerObserver();

			// If this observer was disposed, or the set was disposed and rejects the inner
			// observer, the source is not subscribed.
			if (!disposed && set.add(observer)) {
				source.subscribe(observer);
			}
		}

		/**
		 * 管道完成时触发
		 */
		@Override
		public void onComplete() {
			// Releases upstream's own slot in count; drainLoop sends completion only once all
			// inner work has also finished.
			count.decrementAndGet();
			tryDrain();
		}

		/**
		 * 管道执行失败时触发，参数代表失败的原因。
		 * 上游以onSubscribe开始流程，除非失败，否则以onComplete/onSuccess/onError中之一结束流程。
		 * @param e 原因
		 */
		@Override
		public void onError(Throwable e) {
			count.decrementAndGet();
			if (errors.addThrowable(e)) {
				if (!delayErrors) {
					// Without delayErrors, every pending inner source is cancelled at once.
					set.dispose();
				}
				tryDrain();
			} else {
				RxJavaPlugins.onError(e);
			}
		}

		/**
		 * 取消上游和所有内部订阅
		 */
		@Override
		public void dispose() {
			disposed = true;
			upstream.dispose();
			set.dispose();
		}

		/**
		 * 是否已经被取消
		 * @return 是否已经被取消
		 */
		@Override
		public boolean isDisposed() {
			return disposed;
		}

		/**
		 * 尝试触发下游
		 */
		public void tryDrain() {
			// 原子方式获取并增加值，变量必须要为0，如果不为0的话会把值增加并退出
			if (getAndIncrement() == 0) {
				drainLoop();
			}
		}

		/**
		 * 触发下游的
		 */
		public void drainLoop() {
			Observer<? super R> a = downstream;
			AtomicInteger n = count;
			AtomicReference<SpscQueue<R>> qr = queue;
			// missed holds the drain requests this pass has covered; subtracting it from the work
			// counter shows whether new requests arrived meanwhile.
			int missed = 1;

			for (; ; ) {

				if (disposed) {
					clearQueue();
					return;
				}

				if (!delayErrors) {
					Throwable ex = errors.get();
					if (ex != null) {
						ex = errors.terminate();
						clearQueue();
						a.onError(ex);
						return;
					}
				}

				// done is read before polling, so an empty queue together with a zero count means
				// no further value can arrive.
				boolean d = n.get() == 0;

				SpscQueue<R> q = qr.get();

				R v = q != null ? q.poll() : null;

				boolean empty = v == null;

				if (d && empty) {

					// With delayErrors, errors gathered from any source surface only here, after
					// every queued value has been emitted.
					Throwable ex = errors.terminate();

					if (ex != null) {
						a.onError(ex);
					} else {
						a.onComplete();
					}
					return;

				} else if (!empty) {

					a.onNext(v);

					continue;
				}

				missed = addAndGet(-missed);
				if (missed == 0) {
					break;
				}
			}
		}

		/**
		 * 清空列队
		 */
		public void clearQueue() {
			SpscQueue<R> q = queue.get();
			if (q != null) {
				q.clear();
			}
		}

		/**
		 * 获取或创建列队
		 * @return 列队
		 */
		public SpscQueue<R> getOrCreateQueue() {
			for (; ; ) {
				SpscQueue<R> current = queue.get();
				if (current != null) {
					return current;
				}

				current = new SpscQueue<>(Observable.bufferSize());
				if (queue.compareAndSet(null, current)) {
					return current;
				}
			}
		}

		/**
		 * 内层异常
		 * @param inner 内层代理类
		 * @param ex 异常
		 */
		public void innerError(FlatMapMainObserver<T, R>.InnerObserver inner, Throwable ex) {
			set.delete(inner);
			if (errors.addThrowable(ex)) {
				if (!delayErrors) {
					upstream.dispose();
					set.dispose();
				}
				count.decrementAndGet();
				tryDrain();
			} else {
				RxJavaPlugins.onError(ex);
			}
		}

		/**
		 * 内层成功
		 * @param inner 内层代理类
		 * @param result 返回值
		 */
		public void innerSuccess(FlatMapMainObserver<T, R>.InnerObserver inner, R result) {
			set.delete(inner);
			if (get() == 0) {
				// Fast path: whichever call wins this CAS emits directly and never touches the
				// queue.
				if (compareAndSet(0, 1)) {
					downstream.onNext(result);

					boolean d = count.decrementAndGet() == 0;
					SpscQueue<R> q = queue.get();

					// The last source has finished and nothing is queued, so the stream terminates
					// here; the work counter stays non-zero, so no later drain emits again.
					if (d && (q == null || q.isEmpty())) {
						Throwable ex = errors.terminate();
						if (ex != null) {
							downstream.onError(ex);
						} else {
							downstream.onComplete();
						}
						return;
					}
					// Other calls came in during the emit, so drainLoop handles the values they
					// queued.
					if (decrementAndGet() == 0) {
						return;
					}

					drainLoop();

					return;
				}
			}

			SpscQueue<R> q = getOrCreateQueue();
			// Several inner sources can call this at once, so offers are serialized by locking the
			// queue.
			synchronized (q) {
				q.offer(result);
			}
			// count is decremented only after the offer, so a drain that sees count at 0 also sees
			// this value in the queue.
			count.decrementAndGet();
			if (getAndIncrement() != 0) {
				return;
			}

			drainLoop();
		}

		/**
		 * FlatMapMainObserver的内部代理类
		 */
		public final class InnerObserver
				extends AtomicReference<Disposable>
				implements SingleObserver<R>, Disposable {

			/**
			 * 管道开始时触发，参数为Disposable实例，接受者可以用这个Disposable停止对上游的观察。
			 * @param d Disposable实例
			 */
			@Override
			public void onSubscribe(Disposable d) {
				// setOnce keeps the first Disposable and rejects any later one.
				DisposableHelper.setOnce(this, d);
			}

			/**
			 * 内层源成功时触发，参数代表结果。
			 * @param value 结果
			 */
			@Override
			public void onSuccess(R value) {
				innerSuccess(this, value);
			}

			/**
			 * 管道执行失败时触发，参数代表失败的原因。
			 * @param e 原因
			 */
			@Override
			public void onError(Throwable e) {
				innerError(this, e);
			}

			/**
			 * 取消订阅
			 */
			@Override
			public void dispose() {
				DisposableHelper.dispose(this);
			}

			/**
			 * 是否已经被取消
			 * @return 是否已经被取消
			 */
			@Override
			public boolean isDisposed() {
				return DisposableHelper.isDisposed(get());
			}
		}
	}
}
