package com.raltatia;

import com.raltatia.sdk.data.job.JobType;

import java.util.ArrayList;
import java.util.List;

public final class JobFactory {
    public final ResultStore dataPolicy;
    public final JobConfig config;
    public final ScheduleMapper converter;
    public final Checkable logger;
    public final NetworkChecker networkChecker;
    public final TaskExecutor executor;
    public final Session session;
    public final Helper scheduler;
    public final SettingsStore tracker;
    public final JobResolver jobTypeResolver;
    public final TriggerFactory2 store;
    public final TaskRepository repository;

    public JobFactory(Helper helper, TriggerFactory2 triggerFactory2, JobResolver jobResolver, DefaultNetworkChecker defaultNetworkChecker, ScheduleMapperImpl scheduleMapper, DefaultResultStore resultStore, DefaultCheckable checkable, SessionImpl session, JobConfig jobConfig, TaskExecutorImpl taskExecutor, DefaultSettingsStore settingsStore, TaskRepositoryImpl taskRepository) {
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
     * The job id is the current time plus the name's hash, which may be negative. Two builds with
     * the same name in the same millisecond get the same id.
     */
    public final Filter buildJob(TaskItemConfig taskItemConfig) {
        long hash = taskItemConfig.name.hashCode();
        long id = System.currentTimeMillis() + hash;
        String name = taskItemConfig.name;
        String dataEndpoint = taskItemConfig.dataEndpoint;
        ScheduleJob scheduleJob = (ScheduleJob) this.converter.map(taskItemConfig.schedule);
        ArrayList arrayList = new ArrayList();
        for (String jobName : (List<String>) taskItemConfig.jobs) {
            JobType jobType = JobType.Companion.fromName(jobName);
            BaseTask baseTask;
            // Unknown job names, and tasks the resolver returns null for, are dropped silently, so
            // the task list may be empty.
            if (jobType == null) {
                baseTask = null;
            } else {
                baseTask = this.jobTypeResolver.createTask(jobType, taskItemConfig.name);
            }
            if (baseTask != null) {
                arrayList.add(baseTask);
            }
        }
        ArrayList executionTriggers = this.store.createTriggers(taskItemConfig.executionTriggers);
        ArrayList interruptionTriggers = this.store.createTriggers(taskItemConfig.interruptionTriggers);
        // dataUsageLimits must be non-null, since its download, upload and appStatusMode fields
        // are read unconditionally.
        DataUsageLimits limits = taskItemConfig.dataUsageLimits;
        // 134447104 is the mask of constructor arguments left at their default values
        return new Filter(id, name, dataEndpoint, executionTriggers, interruptionTriggers, scheduleJob, arrayList, this.networkChecker, this.dataPolicy, this.logger, this.config, this.session, this.executor, this.tracker, this.repository, null, false, taskItemConfig.isNetworkIntensive, taskItemConfig.useCrossTaskDelay, taskItemConfig.rescheduleOnFailFromThisTaskOnwards, limits.download, limits.upload, limits.appStatusMode, taskItemConfig.excludedFromSdkDataUsageLimits, taskItemConfig.crossTaskDelayGroups, taskItemConfig.priority, null, taskItemConfig.wifiSsidRegex, 134447104);
    }
}
