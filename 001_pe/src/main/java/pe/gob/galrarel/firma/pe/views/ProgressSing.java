/*
 * Shows a small transparent, always-on-top, application-modal window near the bottom-right of the
 * primary screen while a CMS signature is built, and hands the result back to the caller. initSing
 * stores the content, chain and key, schedules a one-shot timer task for 2500 ms later, then
 * blocks in showProgressSingAndSingBytes until the window closes. When the task fires,
 * startToSingHashes posts the work to the JavaFX thread, which on Windows first clicks the mouse,
 * then signs with SHA256WithRSA and stores the result in response. Both outcomes end in close,
 * which releases showAndWait so initSing can return response.
 */
package pe.gob.galrarel.firma.pe.views;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import pe.gob.galrarel.firma.pe.signature.CMSProcessableInputStream;
import pe.gob.galrarel.firma.pe.utils.OSDetectCore;

public class ProgressSing {

    private static final String TAG = "ProgressSing";
    Stage stage;
    double w = 320.0;
    double h = 250.0;
    /**
     * Written on the JavaFX thread before close is posted; initSing reads it once showAndWait
     * returns, and it stays null if signing fails.
     */
    CMSSignedData response = null;
    Timer timer;
    Rectangle2D screenBounds;
    boolean onlyWindows = true;

    /**
     * Signing inputs, filled in by initSing before the timer is started and read later on the
     * JavaFX thread.
     */
    CMSProcessableInputStream msg = null;
    CMSSignedData signedData = null;
    Certificate[] certificateChain;
    PrivateKey privateKey;

    public void showProgressSingAndSingBytes() throws Exception {

        // The layout comes from the classpath root; if loading it fails the exception propagates
        // out of initSing and no signature is made.
        Parent root = FXMLLoader.load(
                this.getClass().getClassLoader().getResource("vista_singer.fxml"));
        stage = new Stage();
        Scene scene = new Scene(root, w, h);
        stage.setScene(scene);
        stage.initStyle(StageStyle.TRANSPARENT);
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.getIcons()
                .add(new Image(this.getClass().getClassLoader().getResourceAsStream("firma-peru.ico")));
        stage.getScene().setFill(Color.TRANSPARENT);

        // Worked example on a 1920x1080 screen: x = 1920 - 320 - 20 = 1580 and y = 1080 - 250 - 45
        // = 785.
        screenBounds = Screen.getPrimary().getBounds();
        stage.setX(screenBounds.getWidth() - w - 20);
        stage.setY(screenBounds.getHeight() - h - 45);
        stage.setAlwaysOnTop(true);
        stage.toFront();
        stage.setTitle("");
        // Blocks until close posts stage.close(), which is why initSing does not reach its return
        // until signing has finished or failed.
        stage.showAndWait();
    }

    /**
     * Schedules a one-shot task 1000 ms out that posts startToSingHashes onto the JavaFX thread;
     * that method then posts its own work again.
     */
    private void OnShowing() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println("Iniciamos la firma de bytes");
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        startToSingHashes();
                    }
                });
            }
        }, 1000);
    }

    public CMSSignedData initSing(CMSProcessableInputStream cmsProcessableInputStream, Certificate[] certificateChain, PrivateKey privateKey) throws Exception {

        msg = cmsProcessableInputStream;
        this.certificateChain = certificateChain;
        this.privateKey = privateKey;


        System.out.println("initSing()");
        // The timer must be started before the window is shown, because
        // showProgressSingAndSingBytes blocks; the delay gives it time to assign stage, which
        // close needs.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startToSingHashes();
            }
        }, 2500);

        showProgressSingAndSingBytes();

        // Holds the CMS result, or null if any signing step threw.
        return response;

    }


    private void startToSingHashes() {
        try {
            // Stops the timer thread after its single run so it does not linger.
            timer.cancel();
            // Signing and the response update happen on the JavaFX thread, the same thread that
            // calls close and later lets showAndWait return.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    // Only on Windows: moves the pointer to (10, 10), clicks the primary button,
                    // then centres it, e.g. (960, 540) on a 1920x1080 screen.
                    if (OSDetectCore.isWindows()) {
                        try {
                            Robot robot = new Robot();
                            int x = (int) screenBounds.getWidth();
                            int y = (int) screenBounds.getHeight();
                            robot.mouseMove(10, 10);
                            robot.delay(5);
                            robot.mousePress(InputEvent.BUTTON1_MASK);
                            robot.mouseRelease(InputEvent.BUTTON1_MASK);
                            robot.delay(5);
                            robot.mouseMove(x / 2, y / 2);
                        } catch (AWTException e) {
                            e.printStackTrace();
                        }
                    }

                    boolean hasError = false;

                    try {
                        // The first certificate is taken as the signer's own; an empty chain
                        // throws here and is caught below, leaving response null.
                        X509Certificate cert = (X509Certificate) certificateChain[0];
                        // The key must suit RSA; any other key type makes build throw, which takes
                        // the error branch.
                        ContentSigner sha256Signer = new JcaContentSignerBuilder("SHA256WithRSA").build(privateKey);
                        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
                        gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                                .build(sha256Signer, cert));
                        // The whole chain, signer included, is embedded in the signed data.
                        gen.addCertificates(new JcaCertStore(Arrays.asList(certificateChain)));
                        signedData = gen.generate(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasError = true;
                    }


                    // Both branches close the window, so the caller is never left blocked; only
                    // response differs.
                    if (hasError) {
                        response = null;
                        close();
                    } else {
                        response = signedData;
                        close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }



    /**
     * Posts the close to the JavaFX thread so it may be called from any thread.
     */
    private void close(){

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                stage.close();
            }
        });
    }

}
