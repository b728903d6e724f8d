/*
 * A scheduler job that, each time it runs, asks for the step service and the work service to
 * start.
 */
package com.cylezo.service_elf.daemon.watch;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.cylezo.service_elf.MainWorkService;
import com.cylezo.service_elf.StepService;
import com.cylezo.service_elf.daemon.DaemonEnv;

/**
 * 定时任务（JobScheduler）唤醒：拉起计步服务和工作服务
 */
public class JobSchedulerStepService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        DaemonEnv.startServiceSafely(this, StepService.class);
        DaemonEnv.startServiceSafely(this, MainWorkService.class);
        // Returning false reports that the work finished synchronously, so the system releases the
        // job straight away.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // There is nothing left to cancel. Returning false tells the scheduler not to retry this
        // run.
        return false;
    }
}
