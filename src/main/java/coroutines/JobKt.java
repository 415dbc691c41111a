/*
 * Static helpers over coroutine jobs: createJob makes a job by passing null to JobImpl, while
 * cancel and ensureActive look up the Job stored in a CoroutineContext under Job.JobKey and act on
 * it, doing nothing when the context holds no job.
 */
package coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class JobKt {
    public static ParentJob createJob() {
        return new JobImpl(null);
    }

    public static final void cancel(@NotNull CoroutineContext c, CancellationException e) {
        int marker = Job.MARKER;
        Job job = c.get(Job.JobKey.INSTANCE);
        if (job != null) {
            job.cancel(e);
        }
    }

    public static final void ensureActive(@NotNull CoroutineContext c) {
        int marker = Job.MARKER;
        Job job = c.get(Job.JobKey.INSTANCE);
        if (job != null) {
            ensureJobActive(job);
        }
    }

    public static final void ensureJobActive(@NotNull Job job) {
        if (!job.isActive()) {
            // Throws the exception the job itself supplies rather than building a new one.
            throw job.getCancellationException();
        }
    }
}
