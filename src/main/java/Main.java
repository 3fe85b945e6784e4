/*
 * Opens the start window with the buttons Mitarbeiter and SQL-Abfrage. A click creates the
 * employee window WEmployee or the SQL window WSQL, with this frame passed as owner. Each button's
 * action command selects the window in actionPerformed. The program starts on the Swing event
 * thread, and closing this frame ends the JVM.
 */
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

//Das Quellenfile muss Main.java heissen
/**
 * Main: Start des Programms, öffnet die Mitarbeiter und die SQL-Abfrage
 */
public class Main extends JFrame implements ActionListener {

    public Main() {
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setSize(400,120);
        setLocation(40,40);
        setGUI();
        // setVisible comes last, so the buttons added by setGUI are in place before the frame
        // shows.
        setVisible(true);
    }//public Main

    private void setGUI() {
        this.setLayout(new FlowLayout());
        this.setTitle("Mitarbeiterverwaltung");
        JButton bnEmployee = new JButton("Mitarbeiter");
            bnEmployee.setFont(new Font("Arial", Font.BOLD, 16));
            bnEmployee.addActionListener(this);
            // actionPerformed switches on this command, not on the label, so it must match a case
            // there.
            bnEmployee.setActionCommand("Employee");
        this.add(bnEmployee);
        JButton bnSQL = new JButton("SQL-Abfrage");
            bnSQL.setFont(new Font("Arial", Font.BOLD, 16));
            bnSQL.addActionListener(this);
            bnSQL.setActionCommand("SQL");
        this.add(bnSQL);
    }//private void setGUI()

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        switch (cmd) {
             case "Employee":
                 new WEmployee(this);
                 break;
             case "SQL":
                 new WSQL(this);
                 break;
             // Reached only if a button is registered with a command that has no case.
             default :
                Basis.Error("Fehlerhafte case-Anweisung in actionPerformed","Main");
        }//cmd
    }//public void actionPerformed(ActionEvent e)

    public static void main(String[] args) {
        // Builds the frame on the event thread, as Swing components require.
        SwingUtilities.invokeLater(() -> new Main());
    }
}
