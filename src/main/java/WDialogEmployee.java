/*
 * Modal editor for one employee record. The constructor loads the department list, fills the form
 * from the passed ModelEmployee and shows the dialog, which blocks the caller until Ok or Abbruch
 * disposes it. Ok runs bnOk_click, which checks the fields in order. Only when every check passes
 * does it write the trimmed names, the salary rounded to two decimals and the chosen department's
 * pindex into that same ModelEmployee, and set retcode. After the constructor returns, the caller
 * reads retcode and the object it passed in; Abbruch leaves both untouched.
 */
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class WDialogEmployee extends JDialog implements ActionListener {
   
	//----=== Dialog Elemente
    private JLabel lbFirstname = new JLabel ("Vorname");
    private JLabel lbLastname = new JLabel ("Nachname");
    private JLabel lbMonthlysalary = new JLabel ("Monatsgehalt");
    private JLabel lbDept = new JLabel ("Abteilung");
    
    private JTextField tFirstname  = new JTextField ();
    private JTextField tLastname  = new JTextField ();
    private JTextField tMonthlysalary  = new JTextField ();
    /**
     * setGUI replaces this with a box built from the department array, so its item positions match
     * dept_Items positions one to one.
     */
    private JComboBox  cbDept  = new JComboBox<>()  ;
    /**
     * Fetched once in the constructor; bnOk_click maps the combo box selection back into this list
     * by index.
     */
    private ArrayList<ModelDept> dept_Items = null;
    
    
    //----=== Parameter
    boolean neu = false;
    /**
     * Only a successful bnOk_click sets this to true; the caller checks it after the modal
     * constructor returns.
     */
    public boolean retcode = false;
    public ModelEmployee empl;
    
    public WDialogEmployee(final JDialog parent, boolean neu, ModelEmployee  empl) {
        super(parent);
        setModal(true);
        this.empl=empl;
        this.setTitle("Bearbeiten eines Datensatzes");
        setSize(400,350);
        // Must run before setGUI, which sizes the department array from this list.
        dept_Items = Dbs_QueriesExecute.getItemsFromDept().getItems();
        setGUI(empl);
        // Because the dialog is modal, this call does not return until bnOk_click or bnESC_click
        // disposes the window.
        this.setVisible(true);
    }//public WDialogEmployee

    private void setGUI(ModelEmployee empl) {
        this.getContentPane().setLayout(new GridBagLayout());
        tFirstname.setText(empl.getFirstname());
        tLastname.setText(empl.getLastname());
        tMonthlysalary.setText(empl.getMonthlysalary().toString());
        ModelDept[] depts = new ModelDept[dept_Items.size()];
        // Stays -1 when no department's pindex equals the employee's deptindex, so the combo box
        // starts with no selection and Ok then asks for a department; if several match, the last
        // one wins.
        int selIndex = -1;
        for(int  i = 0 ; i < dept_Items.size(); i++ )
        {
            depts[i] = dept_Items.get(i);
            if(dept_Items.get(i).getPindex()==empl.getDeptindex()) selIndex = i;
        }
        
        cbDept  = new JComboBox<>(depts );
        cbDept.setSelectedIndex(selIndex);
        
        lbFirstname.setFont(new Font("Arial",Font.BOLD, 18));
        lbLastname.setFont(new Font("Arial",Font.BOLD, 18));
        lbMonthlysalary.setFont(new Font("Arial",Font.BOLD, 18));
        lbDept.setFont(new Font("Arial",Font.BOLD, 18));
        
        tFirstname.setFont(new Font("Arial",Font.BOLD, 18));
        tLastname.setFont(new Font("Arial",Font.BOLD, 18));
        tMonthlysalary.setFont(new Font("Arial",Font.BOLD, 18));
        cbDept.setFont(new Font("Arial",Font.BOLD, 18));

        // Each row puts a label in column 0 with weightx 0 and its input in column 1 with weightx
        // 1, so all extra width goes to the inputs, which fill horizontally.
        getContentPane().add(lbFirstname, new GridBagConstraints(0, 0, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(30, 20, 0, 0), 0, 0));   
        getContentPane().add(tFirstname , new GridBagConstraints(1, 0, 1, 1, 1, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(30, 40, 0, 20), 0, 0));   
        
        getContentPane().add(lbLastname, new GridBagConstraints(0, 1, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(30, 20, 0, 0), 0, 0));   
        getContentPane().add(tLastname , new GridBagConstraints(1, 1, 1, 1, 1, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(30, 40, 0, 20), 0, 0));   
        
        getContentPane().add(lbMonthlysalary, new GridBagConstraints(0, 2, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(30, 20, 0, 0), 0, 0));   
        getContentPane().add(tMonthlysalary , new GridBagConstraints(1, 2, 1, 1, 1, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(30, 40, 0, 20), 0, 0));   
        
        getContentPane().add(lbDept, new GridBagConstraints(0, 3, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
                new Insets(30, 20, 0, 0), 0, 0));   
        getContentPane().add(cbDept , new GridBagConstraints(1, 3, 1, 1, 1, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(30, 40, 0, 20), 0, 0));      
        
        //----------  Panel für die Zeile mit den Buttons
        JPanel pn = new JPanel();
        pn.setLayout(new FlowLayout());
        JButton bnOk = new JButton("Ok");
            bnOk.setFont(new Font("Arial", Font.BOLD, 18));
            bnOk.addActionListener(this);
            bnOk.setActionCommand("OK");
        pn.add(bnOk);
        JButton bnESC = new JButton("Abbruch");
            bnESC.setFont(new Font("Arial", Font.BOLD, 18));
            bnESC.addActionListener(this);
            bnESC.setActionCommand("ESC");
        pn.add(bnESC);
        // The button panel spans both columns in row 4, below the four field rows.
        getContentPane().add(pn, new GridBagConstraints(0, 4, 2, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                new Insets(25, 0, 0, 0), 0, 0));   
        
        
    }

    public void actionPerformed(ActionEvent e) {
           
    	//Auswertung des Actioncommand, wird zugewiesen in den Buttons
    	String cmd = e.getActionCommand();
        // The commands come from setActionCommand on the two buttons in setGUI; any other string
        // reports an error instead of closing.
        switch (cmd) {
             case "OK":
                bnOk_click();
                break;
             case "ESC":
                bnESC_click();
                break;
             default :
                Basis.Error("Fehlerhafte case-Anweisung in actionPerformed","Main");
        }//cmd
        
    }//public void actionPerformed(ActionEvent e) 
  
    void bnESC_click() {
         // Leaves retcode false and the model object unchanged, since nothing is written before
         // bnOk_click passes its checks.
         this.setVisible(false);
         this.dispose();
    }

    void bnOk_click() {
        // The checks run top to bottom and stop at the first failure, moving the focus to that
        // field so the dialog stays open for correction.
        if(tFirstname.getText().trim().length()==0) {
            Basis.Error("Bitte geben Sie einen Vornamen ein","Eingabe");
            tFirstname.requestFocus();
            return;
        }
        if(tLastname.getText().trim().length()==0) {
            Basis.Error("Bitte geben Sie einen Nachnamen ein","Eingabe");
            tLastname.requestFocus();
            return;
        }
        //---- Gehalt nach BigDecimal wandeln, ungültige Eingabe gilt als 0
        BigDecimal msal;
        try {
            msal = new BigDecimal(tMonthlysalary.getText().trim());
        } catch (NumberFormatException ex) {
            // Unparseable text such as "abc" becomes zero here, so the positivity check below
            // rejects it with the same message as a zero or negative amount.
            msal = BigDecimal.ZERO;
        }
        // The comparison is >= 0 exactly when msal is zero or less, so "-5" and "0" are rejected
        // and "0.01" passes.
        if(BigDecimal.ZERO.compareTo(msal)>=0) { //negativ und null
            Basis.Error("Bitte geben Sie ein positives Gehalt, >0 ein","Eingabe");
            tMonthlysalary.requestFocus();
            return;
        }
       
        if(cbDept.getSelectedIndex()<0) {
            Basis.Error("Bitte wählen Sie eine Abteilung aus","Eingabe");
            cbDept.requestFocus();
            return;
        }
        // Valid because cbDept's items were copied from dept_Items in the same order.
        ModelDept dept = dept_Items.get(cbDept.getSelectedIndex());
        // Written only now that every check has passed, so Abbruch after an error changes nothing.
        empl.setFirstname(tFirstname.getText().trim());
        empl.setLastname(tLastname.getText().trim());
        // HALF_UP to two places: input "1234.565" is stored as 1234.57, and "1500" as 1500.00.
        empl.setMonthlysalary(msal.setScale(2,RoundingMode.HALF_UP));
        empl.setDeptindex(dept.getPindex());
        
        
         // retcode is set before dispose, so it is in place when the blocked constructor call
         // returns to the caller.
         retcode = true;
         this.setVisible(false);
         this.dispose();
    }
    
    /**
     * These read the current text of the inputs rather than the model object, trimmed the same way
     * bnOk_click trims them.
     */
    public String getFirstname() {return this.tFirstname.getText().trim();}
    public String getLastname() {return this.tLastname.getText().trim();}
    public BigDecimal getMonthlysalary() {
        // Unlike bnOk_click, this does not map unparseable text to zero; the BigDecimal
        // constructor throws NumberFormatException.
        return new BigDecimal(this.tMonthlysalary.getText().trim()).setScale(2,RoundingMode.HALF_UP);
    } 
    public long getDeptindex() {return 1L;} 

  
}
