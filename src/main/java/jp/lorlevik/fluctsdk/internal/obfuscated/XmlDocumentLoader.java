/*
 * Builds a W3C DOM Document from XML by replaying XmlPullParser events into an empty
 * DocumentBuilder document. The input can be a string, a byte stream or a URL. parseString and the
 * stream methods differ only in how input reaches the parser, and parseStream assumes UTF-8.
 * loadAsync downloads the URL on a background task with two-second connect and read timeouts. It
 * then calls the listener's parsedSuccessfully with the document, or failedToParse with a reason
 * code and the caught error.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.lorlevik.fluctsdk.shared.logevent.LorlevikAsyncTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlDocumentLoader {
    public Document parseString(String data) throws XmlPullParserException, ParserConfigurationException,
            IOException {
        XmlPullParser parser = createParser();
        parser.setInput(new StringReader(data));
        return parseDocument(parser);
    }

    public Document parseStream(InputStream stream)
            throws XmlPullParserException, ParserConfigurationException, IOException {
        return parseStreamWithEncoding(stream, "UTF-8");
    }

    public void loadAsync(String url, XmlLoadListener listener) {
        XmlLoadTask task = new XmlLoadTask(this, listener);
        // A new task is created on each call, so concurrent loads do not share error state.
        task.execute(url);
    }

    public Document parseStreamWithEncoding(InputStream stream, String characterEncoding)
            throws XmlPullParserException, ParserConfigurationException, IOException {
        XmlPullParser parser = createParser();
        parser.setInput(stream, characterEncoding);
        return parseDocument(parser);
    }

    @NonNull
    @VisibleForTesting
    public static XmlPullParser createParser() throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace-aware, so getName returns local names without prefixes: <v:Ad> becomes an
        // element named Ad in the Document.
        factory.setNamespaceAware(true);
        return factory.newPullParser();
    }

    /**
     * Keeps a cursor node: each start tag appends a new element under the cursor and moves into
     * it, and each end tag moves back to the parent. Example: <a x="1"> <b>hi</b></a> appends a
     * with x=1 to the document and skips the blank text. It then appends b under a and sets b's
     * text to hi, then steps back to a and to the document.
     */
    public Document parseDocument(XmlPullParser parser)
            throws ParserConfigurationException, IOException, XmlPullParserException {
        DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc = dBuilder.newDocument();
        // Node the next elements and text are added to; starts at the document itself
        Node currentNode = doc;
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            Element element;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    element = doc.createElement(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        // Set all attributes of the current XML start tag
                        // on the element we are creating in the Document
                        element.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }

                    // Add the new element as a child of the current node and continue inside it
                    currentNode.appendChild(element);
                    currentNode = element;
                    break;
                case XmlPullParser.TEXT:
                    // Add the text of this XML tag to the Document
                    String text = parser.getText().trim();
                    // Whitespace-only text, such as indentation between tags, is dropped so it
                    // does not become content.
                    if (text.length() > 0) {
                        currentNode.setTextContent(text);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    currentNode = currentNode.getParentNode();
                    break;
            }
            eventType = parser.next();
        }
        doc.normalizeDocument();
        return doc;
    }

    private static class XmlLoadTask extends LorlevikAsyncTask<String, Void, Document> {
        private final XmlDocumentLoader loader;
        private final XmlLoadListener listener;
        /**
         * Holds the failure caught in doInBackground for onCancelled to classify; it stays null
         * when loading succeeds.
         */
        private Throwable error;

        XmlLoadTask(XmlDocumentLoader loader, XmlLoadListener listener) {
            super(Feature.XML_PARSE_URL);
            this.loader = loader;
            this.listener = listener;
        }

        @MainThread
        @Override
        protected void onPreExecute() {
        }

        @WorkerThread
        @Override
        protected Document doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Both timeouts are 2000 ms, and a slow server surfaces as SocketTimeoutException.
                conn.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(2));
                conn.setReadTimeout((int) TimeUnit.SECONDS.toMillis(2));
                conn.setInstanceFollowRedirects(true);
                conn.connect();

                // Parsing reads the whole stream before the finally block disconnects.
                return loader.parseStream(conn.getInputStream());
            } catch (Throwable t) {
                this.error = t;
                this.cancel(true);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @WorkerThread
        @Override
        protected void onPostExecute(Document doc) {
            listener.parsedSuccessfully(doc);
        }

        @MainThread
        @Override
        protected void onCancelled() {
            int reason;

            // Example: a read timeout gives SOCKET_TIMEOUT (1), malformed XML gives
            // XML_PULL_PARSER_ERROR (2), and anything else, such as a MalformedURLException or
            // another IOException, gives UNKNOWN (3).
            if (error instanceof SocketTimeoutException) {
                reason = XmlLoadListener.SOCKET_TIMEOUT;
            } else if (error instanceof XmlPullParserException) {
                reason = XmlLoadListener.XML_PULL_PARSER_ERROR;
            } else {
                reason = XmlLoadListener.UNKNOWN;
            }

            listener.failedToParse(reason, error);
        }
    }

    /**
     * Callback for loadAsync; failedToParse receives one of the three constants below as its
     * reason.
     */
    public interface XmlLoadListener {
        int SOCKET_TIMEOUT = 1;
        int XML_PULL_PARSER_ERROR = 2;
        int UNKNOWN = 3;
        void parsedSuccessfully(Document doc);
        void failedToParse(int reason, Throwable t);
    }
}
