/*
 * Displays a fixed list of three city names in a window; start builds the whole scene, and iniciar
 * starts the JavaFX runtime.
 */
package pe.gob.galrarel.layout;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

public class Lista extends Application{
    ListView listView;
    @Override
    public void start(Stage primaryStage) throws Exception {
        primaryStage.setTitle("Lista de Certificados");

        // This local shadows the field, so start leaves the field unset.
        ListView listView = new ListView();

        listView.getItems().add("Moscu");
        listView.getItems().add("Budapest");
        listView.getItems().add("Santiago");

        HBox hbox = new HBox(listView);

        Scene scene = new Scene(hbox,400, 600);

        primaryStage.setScene(scene);
        primaryStage.show();
    }

    public void iniciar(){
        // launch blocks until the application exits, so the field is filled only after the window
        // closes.
        launch();
        listView = new ListView();
        listView.getItems().add("Lima");
        listView.getItems().add("Moscu");
        listView.getItems().add("Budapest");
        listView.getItems().add("Santiago");
    }
}
