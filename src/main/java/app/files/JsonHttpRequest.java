package app.files;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpRequest {
    public URL url;
    public HttpURLConnection connection;
    public String postBody;

    public StringBuilder queryBuilder;
    /**
     * After a call this holds either the response body or the error text.
     */
    public StringBuilder result;
    public JSONObject json = null;
    public DataOutputStream output;

    public JSONObject request(String url, String method, HashMap<String,String> params){
        queryBuilder = new StringBuilder();
        int i = 0;
        // Pairs come out in the HashMap's iteration order, and only the values are encoded. For
        // example {a:"x y", b:"1"} can give "a=x+y&b=1" or the same pairs the other way round.
        for (String key:params.keySet()) {
            try {
                // we have to build the post string key=value&key2=value2 ...
                if(i!=0){
                    // The counter i puts "&" before every pair except the first.
                    queryBuilder.append("&");
                }
                queryBuilder
                        .append(key)
                        .append("=")
                        .append(URLEncoder.encode(params.get(key), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            i++;
        }

        // The method must be exactly "POST" or "GET", and the comparison is case-sensitive.
        if(method.equals("POST")) {
            // request method is POST
            try {
                this.url = new URL(url);
                connection = (HttpURLConnection) this.url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept-Charset", "UTF-8");
                // POST waits at most 10 s for reads and 15 s to connect; the GET branch sets only
                // the connect timeout.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);

                connection.connect();

                this.postBody = queryBuilder.toString();

                // The encoded parameters go in the request body, and closing the stream ends the
                // body before the response is read.
                output = new DataOutputStream(connection.getOutputStream());
                output.writeBytes(this.postBody);
                output.flush();
                output.close();

            } catch (IOException e) {
                e.printStackTrace();
                result = new StringBuilder(e.toString());
                return null;
            }
        } else if(method.equals("GET")) {
            //request method is GET
            if(queryBuilder.length() != 0){
                // The query is added only when parameters exist, so an empty map gives the bare
                // URL with no trailing "?".
                url += "?" + queryBuilder.toString();
            }
            try {
                this.url = new URL(url);
                this.connection = (HttpURLConnection) this.url.openConnection();
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Charset", "UTF-8");
                connection.setConnectTimeout(15000);

                connection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                result = new StringBuilder(e.toString());
                return null;
            }
        }


        try {

            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
            BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream));


            result = new StringBuilder();
            String inputString;

            // Lines are joined without their line breaks, so a body of "[1,\n2]" is stored as
            // "[1,2]".
            while ((inputString = inputReader.readLine()) != null)
                result.append(inputString);
            inputReader.close();

            Log.d("JSON Parser", "result: " + result.toString());
            // The server signals an error by putting the marker "@Error#" in the body. The message
            // is the text between the first and second "#". For example "@Error#Bad login#" leaves
            // "Bad login" in result.
            if(result.toString().indexOf("@Error#")!=-1){
                String message = result.toString().split("#")[1];
                result= new StringBuilder();
                result.append(message);
                connection.disconnect();
                return null;
            }

        } catch (IOException e) {
            // An error status or a failed read: result holds the failure and null is returned.
            e.printStackTrace();
            result = new StringBuilder(e.toString());
            connection.disconnect();
            return null;
        }

        connection.disconnect();
        try {
            json = new JSONObject("{todo:" + result.toString() + "}");
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            json = null;
        }


        return json;
    }
}
