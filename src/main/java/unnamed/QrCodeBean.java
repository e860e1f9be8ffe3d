/*
 * Parses a '#'-delimited QR code string into six string fields and keeps them in a serializable
 * bean.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

public class QrCodeBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String guid;
    public String date;
    public String type;
    public String neutral;
    public String site;
    public String wifi;

    public QrCodeBean(String guid, String date, String type, String neutral, String site, String wifi) {
        this.guid = guid;
        this.date = date;
        this.type = type;
        this.neutral = neutral;
        this.site = site;//站点名词
        this.wifi = wifi;//wifi名词
    }

    /**
     * Returns null for empty input, for text that does not both start and end with '#', or for
     * text with too few fields.
     */
    public static QrCodeBean parse(String qrcodeStr) {
        if (TextUtils.isEmpty(qrcodeStr)) {
            return null;
        }
        if (!qrcodeStr.contains("#") || !qrcodeStr.startsWith("#") || !qrcodeStr.endsWith("#")) {//非法
            return null;
        }
        // The leading '#' makes element 0 an empty string, so six fields need at least seven
        // elements. String.split drops trailing empty strings, so the closing '#' adds no element.
        // For example, '#g#d#t#n#s#w#' splits into an empty string followed by g, d, t, n, s and
        // w.
        String[] qrresult = qrcodeStr.split("#");
        if (qrresult.length < (6 + 1)) {
            return null;
        }
        // Starts at 1 to skip the empty leading element. Elements after the seventh are ignored,
        // and an empty field such as '##' becomes an empty string.
        int index = 1;
        return new QrCodeBean(qrresult[index++], qrresult[index++], qrresult[index++], qrresult[index++], qrresult[index++], qrresult[index++]);
    }

    public String getGuid() {
        return guid;
    }

    @Override
    public String toString() {
        return "QrCodeBean{" +
                "guid='" + guid + '\'' +
                ", date='" + date + '\'' +
                ", type='" + type + '\'' +
                ", neutral='" + neutral + '\'' +
                ", site='" + site + '\'' +
                ", wifi='" + wifi + '\'' +
                '}';
    }
}
