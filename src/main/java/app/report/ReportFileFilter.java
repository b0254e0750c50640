package app.report;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter
{
    public final int type;

    public ReportFileFilter(int type) {
        this.type = type;
    }

    @Override
    public final boolean accept(File file, String name)
    {
        // Type 0 delegates to d and every other value to b, so any nonzero type behaves like
        // eventFilter.
        switch (type)
        {
            case 0:
                return CrashlyticsReportPersistence.d(file, name);
            default:
                return CrashlyticsReportPersistence.b(file, name);
        }
    }

    /**
     * Shared instances; a filter holds no state beyond type.
     */
    public static final ReportFileFilter sessionFilter = new ReportFileFilter(0);
    public static final ReportFileFilter eventFilter = new ReportFileFilter(1);
}
