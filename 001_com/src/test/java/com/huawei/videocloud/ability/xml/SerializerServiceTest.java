/*
 * Checks SerializerService in both directions on wire classes, using literal XML. It covers a
 * request written and read back field by field, answers carrying elements the classes do not map,
 * restriction lists, the expiry rules of the FallbackResponse envelope, 0/1 booleans, and missing
 * required or optional elements. Reads go through fromXml(type, text) and writes through toXml,
 * whose bytes the xml helper turns into a string. Failures surface as PersistenceException.
 */
package com.huawei.videocloud.ability.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.videocloud.sdk.base.response.FallbackResponse;
import com.huawei.videocloud.sdk.mem.bean.Bookmark;
import com.huawei.videocloud.sdk.mem.bean.Content;
import com.huawei.videocloud.sdk.mem.bean.ContentType;
import com.huawei.videocloud.sdk.mem.bean.ExcluderParameter;
import com.huawei.videocloud.sdk.mem.bean.FilterParameter;
import com.huawei.videocloud.sdk.mem.bean.NamedParameter;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.request.VodListRequest;
import com.huawei.videocloud.sdk.mem.response.GetBMResponse;
import com.huawei.videocloud.sdk.mem.response.GetDownloadUrlResponse;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.simpleframework.xml.core.PersistenceException;

/**
 * The EPG messages as they go over the wire: requests written and read back, answers parsed,
 * the error envelope, and the interface's 0/1 booleans.
 */
public class SerializerServiceTest {

    private static String xml(Object object) throws PersistenceException {
        // toXml returns bytes, which are decoded as UTF-8 so the assertions can search the text.
        return new String(SerializerService.toXml(object), Charset.forName("UTF-8"));
    }

    @Test
    public void requestRoundTripKeepsFiltersAndExclusions() throws Exception {
        // Count 18 and offset 36, as the getters read them back below.
        VodListRequest request = new VodListRequest("cat1", 18, 36);
        List<FilterParameter> filters = new ArrayList<FilterParameter>();
        filters.add(new FilterParameter("Genre", "Action"));
        request.setFilterList(filters);
        List<ExcluderParameter> excluders = new ArrayList<ExcluderParameter>();
        excluders.add(new ExcluderParameter("Publishdate", "2019"));
        request.setExcluderList(excluders);
        request.setOrderType(2);

        String text = xml(request);
        // The XML itself is the failure message, so a mismatch shows what was written.
        assertTrue(text, text.startsWith("<VodListReq>"));
        assertTrue(text, text.contains("<categoryid>cat1</categoryid>"));

        // Reading the written text back with the same class must restore every field set above,
        // including both lists.
        VodListRequest back = SerializerService.fromXml(VodListRequest.class, text);
        assertEquals("cat1", back.getVodListCategoryid());
        assertEquals(18, back.getCount());
        assertEquals(36, back.getOffset());
        assertEquals(Integer.valueOf(2), back.getOrderType());
        assertEquals("Genre", back.getFilterList().get(0).getKey());
        assertEquals("Action", back.getFilterList().get(0).getValue());
        assertEquals("Publishdate", back.getExcluderList().get(0).getKey());
        assertEquals("2019", back.getExcluderList().get(0).getValue());
    }

    @Test
    public void responseIsParsedAndUnknownElementsAreSkipped() throws Exception {
        // The extra and newField elements map to nothing, so parsing must skip them instead of
        // failing.
        String answer = "<GetBMResp><retcode>0</retcode><extra>ignored</extra><bklist>"
                + "<bookmark><id>v1</id><name>Film</name><time>120</time><type>VIDEO_VOD</type>"
                + "<picture><poster>http://h/p_ORIGINAL.jpg,http://h/p_S.jpg</poster>"
                + "<still>http://h/s1.jpg,http://h/s2.jpg</still></picture><newField>1</newField></bookmark>"
                + "</bklist></GetBMResp>";

        GetBMResponse response = SerializerService.fromXml(GetBMResponse.class, answer);

        assertTrue(response.isSuccess());
        Bookmark bookmark = response.getBookmarkList().get(0);
        assertEquals("v1", bookmark.getBookmarkId());
        assertEquals(120, bookmark.getTime());
        // The type element's text VIDEO_VOD becomes the enum constant of the same name.
        assertEquals(ContentType.VIDEO_VOD, bookmark.getBookmarkContentType());
        Picture picture = bookmark.getPicture();
        // The poster element holds two comma-separated URLs; size S is expected to give the p_S
        // one and ORIGINAL the p_ORIGINAL one.
        assertEquals("http://h/p_S.jpg", picture.getPosterOfSize(Picture.PictureSize.S));
        assertEquals("http://h/p_ORIGINAL.jpg", picture.getPosterOfSize(Picture.PictureSize.ORIGINAL));
        // getStill gives the first of the comma-separated stills, and getStillRaw gives the
        // element's text unsplit.
        assertEquals("http://h/s1.jpg", picture.getStill());
        assertEquals("http://h/s1.jpg,http://h/s2.jpg", picture.getStillRaw());
    }

    @Test
    public void downloadUrlAnswerKeepsItsRestrictionLists() throws Exception {
        GetDownloadUrlResponse response = SerializerService.fromXml(GetDownloadUrlResponse.class,
                "<GetDownloadUrlResponse><retcode>0</retcode><downloadUrl>http://h/m1.mp4</downloadUrl>"
                + "<contentRestriction><namedParameter><key>rating</key><value>18</value></namedParameter>"
                + "</contentRestriction><productRestriction/></GetDownloadUrlResponse>");

        List<?> content = response.getContentRestriction();
        // getContentRestriction is typed List<?>, so its entries are cast to NamedParameter.
        assertEquals("rating", ((NamedParameter) content.get(0)).getKey());
        assertEquals("18", ((NamedParameter) content.get(0)).getValue());
        // The empty productRestriction element must yield an empty list, not null, or isEmpty
        // would throw.
        assertTrue(response.getProductRestriction().isEmpty());
    }

    @Test
    public void errorEnvelopeTellsExpiredSessionsApart() throws Exception {
        FallbackResponse timeout = SerializerService.fromXml(FallbackResponse.class,
                "<Response><retcode>-2</retcode><errorCode>85983527</errorCode><retmsg>timeout</retmsg></Response>");
        // A retcode of -2 counts as expired, and errorCode is read as an int.
        assertTrue(timeout.isExpired());
        assertEquals(85983527, timeout.getErrorCode());

        FallbackResponse kickedOut = SerializerService.fromXml(FallbackResponse.class,
                "<Response><retcode>-3</retcode></Response>");
        // -3 counts as expired too, even when retcode is the only element.
        assertTrue(kickedOut.isExpired());

        FallbackResponse other = SerializerService.fromXml(FallbackResponse.class,
                "<Response><retcode>0x1A</retcode></Response>");
        // 0x1A is read as hexadecimal: 1 × 16 + 10 = 26, which is not an expired code.
        assertFalse(other.isExpired());
        assertEquals(26, other.getRetCode());
    }

    @Test
    public void booleansAreOneAndZero() throws Exception {
        Content content = SerializerService.fromXml(Content.class,
                "<content><id>c1</id><type>VOD</type><isfavorited>1</isfavorited></content>");
        // The digit 1 reads as true.
        assertTrue(content.isContentFavorited());
        // TRUE in capitals is accepted as well, and 0 reads as false.
        assertTrue(SerializerService.fromXml(Content.class,
                "<content><id>c1</id><type>VOD</type><isfavorited>TRUE</isfavorited></content>").isContentFavorited());
        assertFalse(SerializerService.fromXml(Content.class,
                "<content><id>c1</id><type>VOD</type><isfavorited>0</isfavorited></content>").isContentFavorited());

        content.setFavorited(false);
        // Writing false produces the digit 0, not a word.
        assertTrue(xml(content), xml(content).contains("<isfavorited>0</isfavorited>"));
    }

    @Test(expected = PersistenceException.class)
    public void missingRequiredElementFails() throws Exception {
        // Neither id nor type is given, so reading fails with PersistenceException rather than
        // leaving those fields null.
        SerializerService.fromXml(Content.class, "<content><name>no id</name></content>");
    }

    @Test
    public void absentOptionalElementsStayUnset() throws Exception {
        Bookmark bookmark = SerializerService.fromXml(Bookmark.class, "<bookmark><id>v2</id></bookmark>");
        // Absent optional elements stay null rather than getting default values.
        assertNull(bookmark.getPicture());
        assertNull(bookmark.getBookmarkContentType());
    }
}
