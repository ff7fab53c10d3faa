/*
 * Supplies SQL for the sortie table, picked by the kind given at construction.
 */
package app.block;

import com.ixdenix.ags.repo.db.AppDatabase;

/** Update and delete statements on the sortie table, chosen by kind. */
public final class SortieSqlQuery extends B1.SharedSqlStatement {
    public final int kind;

    @Override
    public final String createQuery() {
        // Kinds 0 and 1 bind the flag value, then the _id. Kind 2 binds only the _id. Any other
        // kind, for example 3, deletes every sortie row.
        switch (this.kind) {
            case 0:
                return "UPDATE sortie SET uploaded = ? WHERE _id = ?";
            case 1:
                return "UPDATE sortie SET uploaded_vendor = ? WHERE _id = ?";
            case 2:
                return "DELETE FROM sortie WHERE _id = ?";
            default:
                return "DELETE FROM sortie";
        }
    }

    public SortieSqlQuery(AppDatabase appDatabase, int i) {
        super(appDatabase);
        this.kind = i;
    }
}
