package com.nortafen.sdk.common;

import android.app.job.JobParameters;
import android.os.AsyncTask;

import java.util.Objects;

/**
 * Represents a Task that is registered for a JobService.
 */
public abstract class JobTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Back-reference used to report completion and deregister from the service's task map.
	 */
	private final BaseTaskJobService service;
	private final JobParameters params;


	@Override
	protected void onCancelled(Boolean o) {
		// The result is cast to Boolean, so subclasses must return a Boolean (or null) from
		// doInBackground.
		finishCancelled((Boolean)o);
	}

	@Override
	protected void onPostExecute(Boolean o) {
		finishPost((Boolean)o);
	}

	public JobTask(BaseTaskJobService service, JobParameters params) {
		this.service = Objects.requireNonNull(service);
		this.params = Objects.requireNonNull(params);
	}

	/** Called when the task should clean up upon cancellation.
	 * Do not call this directly.
	 * @param result - the result of the task if applicable
	 */
	protected void finishCancelled (Boolean result) {
		finish(result);
	}

	/** Called when the task has completed all work.
	 * Do not call this directly.
	 * @param result - the result of the task.
	 */
	protected void finishPost(Boolean result) {
		finish(result);
	}

	protected JobParameters getParams() {
		return params;
	}

	/**
	 * A null result skips jobFinished, leaving the job unreported; the task is deregistered in
	 * either case. A non-null result is passed as the reschedule flag.
	 */
	private void finish(Boolean result) {
		if (result != null) {
			service.jobFinished(params, result);
		}
		service.takeTask(params);
	}
}
