/*
 * Builds and sends a multipart/form-data POST. The constructor opens the connection and its output
 * stream; addFormField and addFilePart each write one part opened by the boundary; finish writes
 * the closing boundary, checks for HTTP 200 and reads the response line by line. Calls must follow
 * that order, and an instance serves one request, because finish closes the stream.
 */
package com.obnolix.videocheck.tabletLR.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a multipart/form-data POST request with fields and files.
 */
public class MultipartUtil {
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtil(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // Boundary built from the current time in milliseconds, as "===<millis>===". Every part
        // and the closing line share it.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        outputStream = httpConn.getOutputStream();
        // The PrintWriter autoflushes. Text parts go through it, while file bytes go straight to
        // outputStream.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile.getName() + "\"").append(LINE_FEED);
        writer.append("Content-Type: application/octet-stream").append(LINE_FEED);
        writer.append(LINE_FEED);
        // The part headers are flushed before the raw bytes go to the same stream; otherwise they
        // could arrive after the file content.
        writer.flush();
        // The whole file is read into memory at once.
        outputStream.write(Files.readAllBytes(uploadFile.toPath()));
        outputStream.flush();
        // The CRLF after the file bytes ends the part before the next boundary.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Closes the request and returns the lines of the response. A response other than 200 throws
     * IOException.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();
        // The closing boundary ends with "--". Closing the writer also closes the output stream
        // before the response code is read.
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.close();

        int status = httpConn.getResponseCode();
        // On any status other than 200 the connection is dropped and the body is not read.
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        httpConn.disconnect();
        return response;
    }
}
