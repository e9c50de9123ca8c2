/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine. A failure resumes the continuation
 * with the IOException as an exception, and a response resumes it with that response. Both paths
 * check isActive first, so nothing is resumed once the coroutine has been cancelled or already
 * completed.
 */
package com.calldorado.lookup.network.okhttp;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class ContinuationCallback implements Callback {
   public final CancellableContinuation continuation;

   public ContinuationCallback(CancellableContinuation continuation) {
      super();
      this.continuation = continuation;
   }

   @Override
   public final void onFailure(Call call, IOException e) {
      CancellableContinuation pending = this.continuation;
      // Resume only while the continuation is still active
      if (pending.isActive()) {
         Continuation target = (Continuation) pending;
         // Wraps the IOException in a failure result, so the suspended caller sees it thrown.
         target.resumeWith(ResultKt.createFailure(e));
      }
   }

   @Override
   public final void onResponse(Call call, Response response) {
      CancellableContinuation pending = this.continuation;
      if (pending.isActive()) {
         // Passes a ResponseWrapper built from the response as the cancellation handler, run if
         // the coroutine is cancelled while this resume is being delivered.
         pending.resume(response, new ResponseWrapper(response));
      }
   }
}
