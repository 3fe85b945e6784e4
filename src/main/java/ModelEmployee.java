/*
 * Holds one employee row plus two flags that tell save2Database what to do: newAttrib marks a
 * record not yet in the table (INSERT), and modifyAttrib marks a loaded record changed through a
 * setter (UPDATE). The database constructor clears newAttrib. Every setter sets modifyAttrib, even
 * when the value is unchanged. getDept resolves deptindex to a name through the shared static
 * department list.
 */
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * ModelEmployee: ein Mitarbeiter aus der Tabelle employee
 */
public class ModelEmployee {
    /** Alle Abteilungen, gesetzt von WEmployee, für getDept */
    public static ArrayList<ModelDept> dept_Items = new ArrayList<ModelDept>();

    public boolean newAttrib = true;     //noch nicht in der Datenbank
    public boolean modifyAttrib = false; //geändert seit dem Laden

    private long pindex;
    private String firstname = "";
    private String lastname = "";
    /**
     * Starts at zero rather than null, so a new record has a salary to insert even before one is
     * set.
     */
    private BigDecimal monthlysalary = BigDecimal.ZERO;
    /**
     * For a new record deptindex stays 0 until setDeptindex is called; pindex stays 0 and is not
     * part of the INSERT.
     */
    private long deptindex;

    /** Neuer Datensatz */
    public ModelEmployee() {
    }

    /** Datensatz aus der Datenbank */
    public ModelEmployee(long pindex, String firstname, String lastname, BigDecimal monthlysalary, long deptindex) {
        this.pindex = pindex;
        this.firstname = firstname;
        this.lastname = lastname;
        this.monthlysalary = monthlysalary;
        this.deptindex = deptindex;
        // The fields are assigned directly rather than through the setters, so modifyAttrib stays
        // false and a freshly loaded record counts as unchanged.
        newAttrib = false;
    }

    public long getPindex() {return pindex;}
    public String getFirstname() {return firstname;}
    public String getLastname() {return lastname;}
    public BigDecimal getMonthlysalary() {return monthlysalary;}
    public long getDeptindex() {return deptindex;}

    public void setFirstname(String firstname) {this.firstname = firstname; modifyAttrib = true;}
    public void setLastname(String lastname) {this.lastname = lastname; modifyAttrib = true;}
    public void setMonthlysalary(BigDecimal monthlysalary) {this.monthlysalary = monthlysalary; modifyAttrib = true;}
    public void setDeptindex(long deptindex) {this.deptindex = deptindex; modifyAttrib = true;}

    /** Name der Abteilung deptindex */
    public String getDept() {
        // Linear search by key; with dept_Items empty or no matching pindex the result is empty
        // text.
        for(ModelDept dept : dept_Items)
            if(dept.getPindex()==deptindex) return dept.toString();
        return "";
    }
}
