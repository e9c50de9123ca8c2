/*
 * Handles the result of the game-info upload started by GameInfoWorker. Both paths first clear the
 * handler, which drops the pending 15-second cancel task, then queue follow-up work on
 * BackgroundExecutor with the sent rows and the DAO: TaskCallable with kind 2 on failure,
 * WorkerTask with kind 0 on a response. Each path then counts down the owner's uploadLatch, also
 * from its catch block, so the thread blocked in sendGameInfo is released even when a step throws.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;

import com.obrazo.sdk.database.dao.GameInfoMetricDao;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.utils.BackgroundExecutor;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GameInfoCallback implements Callback<Void> {
    public final GameInfoWorker owner;
    public final Handler handler;
    public final List<GameInfoMetric> metrics;
    public final GameInfoMetricDao gameInfoMetricDao;

    public GameInfoCallback(GameInfoWorker owner, Handler handler, List<GameInfoMetric> metrics, GameInfoMetricDao gameInfoMetricDao) {
        this.owner = owner;
        this.handler = handler;
        this.metrics = metrics;
        this.gameInfoMetricDao = gameInfoMetricDao;
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        try {
            // Passing null removes every callback and message posted through this Handler
            // instance, including WorkerActionTask kind 9; other users of the main looper are
            // unaffected.
            handler.removeCallbacksAndMessages(null);
            t.getMessage();
            BackgroundExecutor.instance.submit(new TaskCallable(2, metrics, gameInfoMetricDao));
            // Counted down last, so the waiting worker resumes only after the follow-up task has
            // been submitted, or after submitting it has failed.
            owner.uploadLatch.countDown();
        } catch (OutOfMemoryError | Exception ignored) {
            owner.uploadLatch.countDown();
        }
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> response) {
        try {
            Objects.toString(response);
            handler.removeCallbacksAndMessages(null);
            // The response is passed on whether or not its HTTP status was a success.
            BackgroundExecutor.instance.submit(new WorkerTask(response, metrics, 0, gameInfoMetricDao));
            owner.uploadLatch.countDown();
        } catch (OutOfMemoryError | Exception ignored) {
            owner.uploadLatch.countDown();
        }
    }
}
