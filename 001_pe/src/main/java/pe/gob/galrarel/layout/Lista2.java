/*
 * Shows a list of certificates above an Aceptar button; start gets the list from crearLista and
 * passes it to botonAddLista, whose handler appends to that same list and prints the selected
 * rows. Both helpers also keep what they build in the fields.
 */
package pe.gob.galrarel.layout;

import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class Lista2 extends Application{

    ListView listView;
    Button button ;

    @Override
    public void start(Stage primaryStage) throws Exception {
        primaryStage.setTitle("LISTA CERTIFICADOS");

        ListView lista = crearLista();
        Button boton = botonAddLista(lista);
        VBox vBox = new VBox(lista, boton);

        Scene scene = new Scene(vBox, 300, 120);

        primaryStage.setScene(scene);
        primaryStage.show();
    }



   public ListView crearLista(){
       listView = new ListView();
       listView.getItems().add("Moscu");
       listView.getItems().add("Budapest");
       listView.getItems().add("Santiago");
        return listView;
    }

    public void addLista(ListView lista, String texto){
        lista.getItems().add(texto);
    }


    public Button botonAddLista(ListView lista){
        button = new Button("Aceptar");
        button.setOnAction(e -> {
            // Live view of the selected row indices, read after the append; adding at the end
            // leaves existing indices unchanged, so selecting the second row prints index 1.
            ObservableList<?> selectedIndices = lista.getSelectionModel()
                    .getSelectedIndices();
            lista.getItems().add("Nuevo");

            for (Object o : selectedIndices) {
                System.out.println("o = " + o + " (" + o.getClass() + ")");
            }
        });

        return button;
    }

    public void iniciar(){
        launch();
            }



}
