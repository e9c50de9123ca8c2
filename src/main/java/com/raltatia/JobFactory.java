/*
 * Turns one TaskItemConfig into a Filter, combining the item's own values with collaborators that
 * the constructor stores once. buildJob resolves each job name to a task, converts the schedule
 * and both trigger lists, and unpacks the data usage limits. The shared network checker, data
 * store, job config, owner resolver and dispatcher are passed as they are into every Filter built.
 */
package com.raltatia;

import com.raltatia.sdk.data.job.JobType;

import java.util.ArrayList;
import java.util.List;

public final class JobFactory {
    public final DataStore dataPolicy;
    public final JobConfig config;
    public final ScheduleMapper converter;
    public final Checkable logger;
    public final ConnectivityChecker networkChecker;
    public final TaskDispatcher executor;
    public final TaskSession session;
    public final Helper scheduler;
    public final SettingsStore tracker;
    public final JobResolver jobTypeResolver;
    public final TriggerFactory2 store;
    public final OwnerResolver repository;

    public JobFactory(Helper helper, TriggerFactory2 triggerFactory2, JobResolver jobResolver, ConnectivityChecker defaultNetworkChecker, ScheduleMapper scheduleMapper, DataStore resultStore, Checkable checkable, TaskSession session, JobConfig jobConfig, TaskDispatcher taskExecutor, SettingsStore settingsStore, OwnerResolver taskRepository) {
        this.scheduler = helper;
        this.store = triggerFactory2;
        this.jobTypeResolver = jobResolver;
        this.networkChecker = defaultNetworkChecker;
        this.converter = scheduleMapper;
        this.dataPolicy = resultStore;
        this.logger = checkable;
        this.session = session;
        this.config = jobConfig;
        this.executor = taskExecutor;
        this.tracker = settingsStore;
        this.repository = taskRepository;
    }

    /**
     * Each call builds a new Filter and keeps no state between calls.
     */
    public final Filter buildJob(TaskItemConfig taskItemConfig) {
        // The ID is the current time plus the name's hash code, so a hash of -5 at time 1000
        // yields "995". Two calls for the same name one millisecond apart give IDs that differ by
        // one.
        long hash = taskItemConfig.getName().hashCode();
        long id = System.currentTimeMillis() + hash;
        String name = taskItemConfig.getName();
        String dataEndpoint = taskItemConfig.getDataEndpoint();
        ScheduleJob scheduleJob = this.converter.apply(taskItemConfig.getSchedule());
        ArrayList arrayList = new ArrayList();
        // Names that JobType does not recognise, or for which the resolver returns no task, are
        // dropped silently. The task list can therefore be shorter than the configured list, or
        // empty.
        for (String jobName : (List<String>) taskItemConfig.getJobs()) {
            JobType jobType = JobType.Companion.fromName(jobName);
            BaseTask baseTask;
            if (jobType == null) {
                baseTask = null;
            } else {
                baseTask = this.jobTypeResolver.createTask(jobType, taskItemConfig.getName(), dataEndpoint);
            }
            if (baseTask != null) {
                arrayList.add(baseTask);
            }
        }
        // Execution triggers and interruption triggers are built separately by the same trigger
        // factory.
        ArrayList executionTriggers = this.store.createTriggers(taskItemConfig.getExecutionTriggers());
        ArrayList interruptionTriggers = this.store.createTriggers(taskItemConfig.getInterruptionTriggers());
        DataUsageLimits limits = taskItemConfig.getDataUsageLimits();
        // The data usage limits object is read field by field, so getDataUsageLimits must return a
        // non-null value.
        return new Filter(String.valueOf(id), name, dataEndpoint, executionTriggers, interruptionTriggers, scheduleJob, arrayList, this.networkChecker, this.dataPolicy, this.config, this.repository, this.executor, false, taskItemConfig.isNetworkIntensive(), taskItemConfig.getUseCrossTaskDelay(), taskItemConfig.getRescheduleOnFailFromThisTaskOnwards(), limits.download, limits.upload, limits.appStatusMode, taskItemConfig.getExcludedFromSdkDataUsageLimits(), taskItemConfig.getCrossTaskDelayGroups(), taskItemConfig.getPriority(), taskItemConfig.getWifiSsidRegex());
    }
}
