/*
 * Converts task results to and from JSON objects that use the keys id, task_id, task_name,
 * data_endpoint, time_of_result and job_type. fromJson builds an immutable TaskResult, and toJson
 * writes the same keys from any Job2, so a result written by toJson can be read back by fromJson.
 * Parse errors surface as an undeclared JSONException through sneakyThrow.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultJsonCodec<T extends Job2> implements JsonConverter<T, JSONObject> {

    /**
     * Immutable holder for one parsed result; every getter returns a field set in the constructor.
     */
    public static final class TaskResult extends Job2 {
        public final String dataEndpoint;
        public final long id;
        public final String jobType;
        public final long taskId;
        public final String taskName;
        public final long timeOfResult;

        public TaskResult(String taskName, String jobType, String dataEndpoint, long id, long taskId, long timeOfResult) {
            this.id = id;
            this.taskId = taskId;
            this.taskName = taskName;
            this.jobType = jobType;
            this.dataEndpoint = dataEndpoint;
            this.timeOfResult = timeOfResult;
        }

        @Override
        public final long getId() {
            return this.id;
        }

        @Override
        public final long getTaskId() {
            return this.taskId;
        }

        @Override
        public final long getTimeOfResult() {
            return this.timeOfResult;
        }

        @Override
        public final String getJobType() {
            return this.jobType;
        }

        @Override
        public final String getTaskName() {
            return this.taskName;
        }

        @Override
        public final String getDataEndpoint() {
            return this.dataEndpoint;
        }

        /**
         * Writes nothing, so serialising a TaskResult goes through toJson rather than this method.
         */
        @Override
        public final void writeJson(JSONObject json) {
        }
    }

    /**
     * id, task_id and task_name are required, and a missing one throws JSONException. The optional
     * keys default to "" for data_endpoint and job_type and to 0 for time_of_result.
     */
    public static TaskResult fromJson(JSONObject json) {
        try {
            long id = json.getLong("id");
            long taskId = json.getLong("task_id");
            String taskName = json.getString("task_name");
            String dataEndpoint = json.optString("data_endpoint", "");
            long timeOfResult = json.optLong("time_of_result");
            String jobType = json.optString("job_type", "");
            return new TaskResult(taskName, jobType, dataEndpoint, id, taskId, timeOfResult);
        } catch (JSONException ex) {
            // The JSONException escapes unchecked even though this method declares no checked
            // exception.
            throw sneakyThrow(ex);
        }
    }

    /**
     * org.json's put removes the key when given a null value, so a null task name or endpoint is
     * left out; a null task name then makes fromJson fail on the output.
     */
    public static JSONObject toJson(Job2 jobResult) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", jobResult.getId());
        json.put("task_id", jobResult.getTaskId());
        json.put("task_name", jobResult.getTaskName());
        json.put("data_endpoint", jobResult.getDataEndpoint());
        json.put("time_of_result", jobResult.getTimeOfResult());
        json.put("job_type", jobResult.getJobType());
        return json;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
