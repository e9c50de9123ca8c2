package com.calldorado.lookup.network.okhttp;

import java.io.IOException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.NotCompleted;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Bridges an OkHttp callback to a cancellable coroutine continuation.
 */
public final class ContinuationCallback implements Callback {
   public final CancellableContinuationImpl continuation;

   public ContinuationCallback(CancellableContinuationImpl continuation) {
      super();
      this.continuation = continuation;
   }

   @Override
   public final void onFailure(Call call, IOException e) {
      CancellableContinuationImpl pending = this.continuation;
      // Resume only while the continuation is still active
      if (CancellableContinuationImpl.i.get(pending) instanceof NotCompleted) {
         Continuation target = (Continuation) pending;
         // The IOException is delivered as a failure, so the suspended caller sees it thrown.
         target.resumeWith(Result.constructor_impl(ResultKt.createFailure(e)));
      }
   }

   @Override
   public final void onResponse(Call call, Response response) {
      CancellableContinuationImpl pending = this.continuation;
      // Same check as for failure, so a continuation that is already completed or cancelled is
      // never resumed a second time.
      if (CancellableContinuationImpl.i.get(pending) instanceof NotCompleted) {
         pending.p(response, new ResponseWrapper(response));
      }
   }
}
