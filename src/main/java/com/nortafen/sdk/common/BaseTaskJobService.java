package com.nortafen.sdk.common;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.ArrayMap;

import java.util.Map;

/**
 * Generic Service that manages Tasks for JobService.
 */
public abstract class BaseTaskJobService<TaskType extends JobTask> extends JobService {

	/**
	 * Live tasks keyed by job id; a new job with the same id replaces the earlier entry.
	 */
	private Map<Integer, TaskType> taskMap = new ArrayMap<>();

	@Override
	public boolean onStartJob(JobParameters params) {
		startTask(createTask(params), params.getJobId());
		// Returning true tells the system work continues on the background task, so jobFinished
		// must be called later.
		return true;
	}

	/** Override to create the task associated with the job.
	 * @param params the jobParameters associated with the job.
	 * @return a task associated with the job.
	 */
	protected abstract TaskType createTask(JobParameters params);

	@Override
	public boolean onStopJob(JobParameters params) {
		return cancelJob(params);
	}

	private void startTask(TaskType task, int jobId) {
		registerTask(task, jobId);
		task.execute(new Void[0]);
	}

	/**
	 * Removes the task before cancelling; returns false if no task is registered or cancel fails,
	 * so the job is not rescheduled in that case.
	 */
	private boolean cancelJob(JobParameters params) {
		AsyncTask task = takeTask(params);
		return task != null && task.cancel(false);
	}

	private synchronized void registerTask(TaskType task, int jobId) {
		taskMap.put(jobId, task);
	}

	/**
	 * Also called by JobTask when it finishes, so the map never keeps completed tasks; returns
	 * null if already removed.
	 */
	protected synchronized TaskType takeTask(JobParameters params) {
		int jobId = params.getJobId();
		TaskType task = taskMap.get(jobId);
		if (task != null) {
			taskMap.remove(params.getJobId());
		}
		return task;
	}
}
