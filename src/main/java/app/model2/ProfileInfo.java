/*
 * Serializable holder of four string fields, all null until a caller assigns them.
 */
package app.model2;

import java.io.Serializable;

public class ProfileInfo implements Serializable {
    public String draneliaFrom;
    public String draneliaTo;
    public String draneliaData;
    public String draneliaOccasion;
}
