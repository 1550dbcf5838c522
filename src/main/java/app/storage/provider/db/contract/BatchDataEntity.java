package app.storage.provider.db.contract;

/** Columns of the batch_data table. */
public final class BatchDataEntity {
    public static final String[] PROJECTION = {"_id", "batch_data"};
}
