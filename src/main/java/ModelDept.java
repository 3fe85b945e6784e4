/**
 * ModelDept: eine Abteilung aus der Tabelle dept
 */
public class ModelDept {
    private long pindex;
    private String name;

    /**
     * pindex is the department key that employee rows store in deptindex; name is what toString
     * returns, and getDept shows it.
     */
    public ModelDept(long pindex, String name) {
        this.pindex = pindex;
        this.name = name;
    }

    public long getPindex() {return pindex;}

    /** Die JComboBox in WDialogEmployee zeigt den Namen */
    @Override
    public String toString() {return name;}
}
