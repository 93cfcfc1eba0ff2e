/*
 * Sends one HTTP GET to a fixed base URL with the request id appended, on a background thread
 * started by the constructor, and passes the whole response body to lock_gprs.processResponse. The
 * static running flag is shared by all instances, so a request made while one is in flight starts
 * no thread. On success handleResponse clears the flag; on any exception run calls
 * connectionFailed and clears it, so either way the loop ends after one attempt.
 */
package Dino;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

class GprsUnlockRequest implements Runnable {

    private String baseUrl = "http://unlock.example/u2.aspx?KEY=U&ID=";
    private HttpConnection connection;
    private InputStream inputStream;
    private String response = "";
    private String requestId;
    private static boolean running;
    private lock_gprs gprsLock;

    public GprsUnlockRequest(lock_gprs _gprsLock, String _requestId) {
        gprsLock = _gprsLock;
        requestId = _requestId;
        start();
    }

    private void fetchResponse()
            throws Exception {
        try {
            connection = (HttpConnection) Connector.open(baseUrl + requestId);

            connection.setRequestMethod(HttpConnection.GET);

            inputStream = connection.openInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int ch;
            // Reads one byte at a time until end of stream; new String then decodes the collected
            // bytes with the platform default encoding.
            while ((ch = inputStream.read()) != -1) {
                buffer.write(ch);
            }
            response = new String(buffer.toByteArray());
            buffer.close();
            handleResponse();
            System.out.println("msg: " + response);
        } catch (IOException e) {
            System.out.println(e.toString());
            // IOExceptions are rethrown as plain Exception so that run's catch reports
            // connectionFailed.
            throw new Exception(e.toString());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
                throw new Exception(e.toString());
            }
        }
    }

    private void handleResponse() {
        /*
         * Process response, then change state of lock_gprs
         */
        gprsLock.processResponse(response);
        stopRunning();
    }

    public void start() {
        if (!running) {
            // set before starting so the new thread sees the flag
            running = true;
            new Thread(this).start();
        }
    }

    public static void stopRunning() {
        if (running) {
            running = false;
        }
    }

    public void run() {
        while (running) {
            try {
                fetchResponse();
            } catch (Exception ex) {
                //no connectivity, consumer will have to try again

                gprsLock.connectionFailed();
                stopRunning();
            }
        }
    }
}
