/*
 * A small compatibility shim, not the app's code: RxLifecycle 0.6.1 (bindToLifecycle) was built
 * against RxJava 1.1, whose Completable.Transformer was named Completable.CompletableTransformer;
 * RxJava 1.3 has only the new name. This type under the old binary name lets RxLifecycle's
 * transformers load; nothing in the app uses it.
 */
package rx;

import rx.functions.Func1;

public interface Completable$CompletableTransformer extends Func1<Completable, Completable> {
}
