package nortania;

import java.nio.file.Path;

/**
 * How far a task has come: bytes done of the total, the file in work, and how many files failed.
 * The task's thread writes it; the progress view reads it on the UI thread.
 */
final class Progress
{
    final String name;
    final int style;

    private volatile long total;
    private volatile long done;
    private volatile Path current;
    private volatile int failed;

    Progress( String name, int style )
    {
        this.name = name;
        this.style = style;
    }

    void setTotal( long total )
    {
        this.total = total;
    }

    long getTotal()
    {
        return total;
    }

    void addDone( long bytes )
    {
        done += bytes;
    }

    long getDone()
    {
        return done;
    }

    void setCurrent( Path path )
    {
        current = path;
    }

    Path getCurrent()
    {
        return current;
    }

    void addFailed()
    {
        failed++;
    }

    int getFailed()
    {
        return failed;
    }
}
