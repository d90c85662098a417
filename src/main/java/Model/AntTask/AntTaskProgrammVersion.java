package Model.AntTask;

import View.GuiInfoPanel.GuiProgrammInfoPanel;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Zeigt die globale Programmversion an und definiert diese als Ant-Property "proVersion"
 */
public class AntTaskProgrammVersion extends Task {

    /**
     * Wird von Ant aufgerufen; der uebergebene Wert wird nicht verwendet.
     *
     * @param programmVersion
     */
    public void setProperty(String programmVersion) {
    }

    /**
     * Gibt die Programmversion zurueck.
     *
     * @return Programmversion
     */
    public String getProperty() {
        // PROGRAMM_VERSION is a compile-time constant, so its value is copied into this class when
        // it is compiled; rebuild this task after changing it.
        return GuiProgrammInfoPanel.PROGRAMM_VERSION;
    }

    /**
     * Prints the version, then sets "proVersion" so later targets in the build can read it as
     * ${proVersion}.
     */
    public void execute() throws BuildException {
        /**
         * Gibt die Version des Programms aus
         */
        System.out.println("Programmversion: " + GuiProgrammInfoPanel.PROGRAMM_VERSION);
        /**
         * Setzt die Programmversion
         */
        getProject().setProperty("proVersion", GuiProgrammInfoPanel.PROGRAMM_VERSION);
    }
}
