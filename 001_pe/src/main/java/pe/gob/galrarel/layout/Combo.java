/*
 * Shows a window with a combo box whose choices come from the shared listaCertificados list;
 * iniciar adds to that list and starts the JavaFX runtime, which then calls start to build the
 * scene.
 */
package pe.gob.galrarel.layout;

import java.util.ArrayList;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.scene.Scene;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.TilePane;
import javafx.stage.Stage;

public class Combo extends Application{

    /**
     * Raw list of combo box entries; start copies it into a new observable list, so later
     * additions do not reach the combo box.
     */
    ArrayList listaCertificados = new ArrayList();

    @Override
    public void start(Stage stage) {
        stage.setTitle("creating combo box ");

        TilePane tile_pane = new TilePane();
        final Label label = new Label("This is a combo box example ");

        // Create the Combo_box
        String week_days[] = {"Monday", "Tuesday", "Wednesday", "Thrusday", "Friday"};

        listaCertificados.add("Moscu");
        listaCertificados.add("Budapest");
        listaCertificados.add("santiago");

        ComboBox combo_box = new ComboBox(FXCollections.observableArrayList(listaCertificados));

        tile_pane.getChildren().addAll(combo_box);

        Scene scene = new Scene(tile_pane, 200, 200);

        stage.setScene(scene);
        stage.show();
    }

    public void iniciar(){
        listaCertificados.add("Lima");
        listaCertificados.add("Moscu");
        listaCertificados.add("Budapest");
        listaCertificados.add("santiago");
        // launch constructs a new instance of this class, so start sees only the three entries it
        // adds itself.
        launch();
    }


}
