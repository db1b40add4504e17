package kr.ds.parser;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import kr.ds.handler.Content2Handler;
import kr.ds.handler.Content3Handler;
import kr.ds.handler.Content6Handler;
import kr.ds.handler.ContentHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Pull-parses XML from a URL into lists of handler records. The constructor chosen decides which
 * single record type this instance can parse.
 */
public class AppParser {
    private static String TAG = "Parser";

    private Content2Handler Content2DataH;
    private ArrayList<Content2Handler> Content2Data;

    private Content3Handler Content3DataH;
    private ArrayList<Content3Handler> Content3Data;

    private Content6Handler Content6DataH;
    private ArrayList<Content6Handler> Content6Data;

    private ContentHandler ContentDataH;
    private ArrayList<ContentHandler> ContentData;

    private int tag_number;
    private int count = 0;

    private Context mContext;

    /**
     * Each constructor creates only its own list and template handler. Use only the parser and
     * getter of the same type, here ContentParser with getContentLoad.
     */
    public AppParser(ContentHandler content) {
        //초기화
        ContentDataH = content;
        ContentData = new ArrayList<ContentHandler>();
    }

    public AppParser(Content2Handler content2) {
        //초기화
        Content2DataH = content2;
        Content2Data = new ArrayList<Content2Handler>();
    }

    public AppParser(Content3Handler content3) {
        //초기화
        Content3DataH = content3;
        Content3Data = new ArrayList<Content3Handler>();
    }

    public AppParser(Content6Handler content6) {
        //초기화
        Content6DataH = content6;
        Content6Data = new ArrayList<Content6Handler>();
    }


    /**
     * Closes a parser's stream, whether its parse ended or failed; a failure to close is only
     * logged.
     */
    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                Log.i(TAG, e.toString());
            }
        }
    }

    // 파싱 결과를 반환하는 함수
    public ArrayList<ContentHandler> getContentLoad() {
        // Returns the list itself, so later parses on this instance change what the caller holds.
        return ContentData;
    }

    /**
     * Reads the whole XML at url into ContentData, one ContentHandler per element tag. It opens a
     * network stream, so on Android it must run off the main thread. Calling it again on the same
     * instance appends to the same list.
     */
    public void ContentParser(String url) {
        String text;
        InputStream in = null;
        try {
            // 생성된 URL 즉, xml 파일을 불러오는 코드
            URL myxml = new URL(url);
            // Pull 방식 사용시 Factory선언
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // XmlPullParser 선언
            XmlPullParser xpp = factory.newPullParser();

            // XmlPullParser 의 데이터 가져오는 방식 두가지 방식이 있음
            // 아래 코드가 text파일 형태로 가져오는 방식
            in = myxml.openStream();
            xpp.setInput(in, null);

            // 파싱 하라는 명령. 끝을 알려주는 이벤트가 이벤트 값이 사용자 따라 다양하게 변하므로...여기서는 END_DOCUMENT를 한 것
            int eventType = xpp.getEventType();

            // Loops until END_DOCUMENT. A parse error makes next() throw, and the catch below ends
            // the loop.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 이벤트를 반복문 안에서 get,next를 해야 계속적으로 받는다
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // The tag name is only available at START_TAG, so tag_number carries it
                        // forward to the TEXT event that follows.
                        String tag = xpp.getName();
                        if (tag.compareTo("element") == 0) {
                            // Each element tag starts a new record. The field tags after it fill
                            // that record until the next element appears.
                            ContentData.add(new ContentHandler());
                        } else if (tag.compareTo("num") == 0) {
                            // tag는 게속 바뀌니까 나눠서 변수에 저장
                            tag_number = ContentDataH.NUM;
                        } else if (tag.compareTo("num1") == 0) {
                            tag_number = ContentDataH.NUM1;
                        } else if (tag.compareTo("num2") == 0) {
                            tag_number = ContentDataH.NUM2;
                        } else if (tag.compareTo("num3") == 0) {
                            tag_number = ContentDataH.NUM3;
                        } else if (tag.compareTo("num4") == 0) {
                            tag_number = ContentDataH.NUM4;
                        } else if (tag.compareTo("num5") == 0) {
                            tag_number = ContentDataH.NUM5;
                        } else if (tag.compareTo("num6") == 0) {
                            tag_number = ContentDataH.NUM6;
                        } else if (tag.compareTo("bonus_num") == 0) {
                            tag_number = ContentDataH.BONUS_NUM;
                        } else if (tag.compareTo("price1") == 0) {
                            tag_number = ContentDataH.PRICE1;
                        } else if (tag.compareTo("price2") == 0) {
                            tag_number = ContentDataH.PRICE2;
                        } else if (tag.compareTo("price3") == 0) {
                            tag_number = ContentDataH.PRICE3;
                        } else if (tag.compareTo("price4") == 0) {
                            tag_number = ContentDataH.PRICE4;
                        } else if (tag.compareTo("price5") == 0) {
                            tag_number = ContentDataH.PRICE5;
                        } else if (tag.compareTo("date") == 0) {
                            tag_number = ContentDataH.DATE;
                        } else {
                            // Any other tag sets 1000. tag_number is not reset on END_TAG, so text
                            // after a closing tag is still matched against the last field tag
                            // seen.
                            tag_number = 1000;
                        }

                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText().trim();
                        // This guard keeps get(size - 1) from running on an empty list.
                        if (ContentData.size() > 0) {
                            // Fields are always written to the element opened most recently.
                            // Before any element tag, text goes to the handler passed to the
                            // constructor.
                            ContentDataH = ContentData.get(ContentData.size() - 1);
                        }

                        // Trimming plus this length check drops the whitespace between tags, so
                        // indentation never overwrites a field. Example: "<num> 12 </num>" stores
                        // "12".
                        if (text != null && text.length() >= 1 && ContentData != null) {
                            Log.i("text", "" + text);
                            // Every non-empty text inside the current element sets its click flag
                            // back to false.
                            ContentDataH.setClick(false);
                            // 텍스트일때가 데이터가 있을때 항상 텍스트형태로 가져오기 때문에 텍스트에서 파싱해줌
                            if (tag_number == ContentDataH.NUM)           //변수에 해당하는 데이터 저장
                            {
                                // Values are stored as trimmed strings; no number or date parsing
                                // happens here.
                                ContentDataH.setNum(text.trim());
                            } else if (tag_number == ContentDataH.NUM1)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setNum1(text.trim());
                            } else if (tag_number == ContentDataH.NUM2)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setNum2(text.trim());
                            } else if (tag_number == ContentDataH.NUM3)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setNum3(text.trim());
                            } else if (tag_number == ContentDataH.NUM4)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setNum4(text.trim());
                            } else if (tag_number == ContentDataH.NUM5)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setNum5(text.trim());
                            } else if (tag_number == ContentDataH.NUM6)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setNum6(text.trim());
                            } else if (tag_number == ContentDataH.BONUS_NUM)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setBonus_num(text.trim());
                            } else if (tag_number == ContentDataH.PRICE1)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setPrice1(text.trim());
                            } else if (tag_number == ContentDataH.PRICE2)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setPrice2(text.trim());
                            } else if (tag_number == ContentDataH.PRICE3)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setPrice3(text.trim());
                            } else if (tag_number == ContentDataH.PRICE4)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setPrice4(text.trim());
                            } else if (tag_number == ContentDataH.PRICE5)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setPrice5(text.trim());
                            } else if (tag_number == ContentDataH.DATE)           //변수에 해당하는 데이터 저장
                            {
                                ContentDataH.setDate(text.trim());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xpp.next();
                // 데이터 다음에는 이 다음으로 우린 케이스문으로 얼가지문을 만들었기 때문에 반복문 안에서 계속 불러줌
                //이게 없으면 반복자체가 이루어지지 않아서 다음으로 넘어가지 않음
            }
        } catch (Exception e) {
            // Any failure here, whether a bad URL, an I/O error or malformed XML, ends parsing.
            // Elements read before the failure stay in the list.
            Log.i(TAG, e.toString());
        } finally {
            close(in);
        }
        // count holds the size after the last parse on this instance, whichever parser method ran
        // it.
        count = ContentData.size();
    }

    public ArrayList<Content2Handler> getContent2Load() {
        return Content2Data;
    }

    /**
     * Same pull loop as ContentParser, for element records with num, total and persent fields.
     */
    public void Content2Parser(String url) {
        String text;
        InputStream in = null;
        try {
            // 생성된 URL 즉, xml 파일을 불러오는 코드
            URL myxml = new URL(url);
            // Pull 방식 사용시 Factory선언
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // XmlPullParser 선언
            XmlPullParser xpp = factory.newPullParser();

            // XmlPullParser 의 데이터 가져오는 방식 두가지 방식이 있음
            // 아래 코드가 text파일 형태로 가져오는 방식
            in = myxml.openStream();
            xpp.setInput(in, null);

            // 파싱 하라는 명령. 끝을 알려주는 이벤트가 이벤트 값이 사용자 따라 다양하게 변하므로...여기서는 END_DOCUMENT를 한 것
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 이벤트를 반복문 안에서 get,next를 해야 계속적으로 받는다
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        if (tag.compareTo("element") == 0) {
                            Content2Data.add(new Content2Handler());
                        } else if (tag.compareTo("num") == 0) {
                            // tag는 게속 바뀌니까 나눠서 변수에 저장
                            tag_number = Content2DataH.NUM;
                        } else if (tag.compareTo("total") == 0) {
                            tag_number = Content2DataH.TOTAL;
                        } else if (tag.compareTo("persent") == 0) {
                            tag_number = Content2DataH.PERSENT;
                        } else {
                            // As in ContentParser, 1000 stands for any tag without a field.
                            tag_number = 1000;
                        }

                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText().trim();
                        if (Content2Data.size() > 0) {
                            // As in ContentParser, fields go to the latest element, or to the
                            // constructor's handler before any element.
                            Content2DataH = Content2Data.get(Content2Data.size() - 1);
                        }

                        if (text != null && text.length() >= 1 && Content2Data != null) {
                            Log.i("text", "" + text);
                            // 텍스트일때가 데이터가 있을때 항상 텍스트형태로 가져오기 때문에 텍스트에서 파싱해줌
                            if (tag_number == Content2DataH.NUM)           //변수에 해당하는 데이터 저장
                            {
                                Content2DataH.setNum(text.trim());
                            } else if (tag_number == Content2DataH.TOTAL)           //변수에 해당하는 데이터 저장
                            {
                                Content2DataH.setTotal(text.trim());
                            } else if (tag_number == Content2DataH.PERSENT)           //변수에 해당하는 데이터 저장
                            {
                                Content2DataH.setPersent(text.trim());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xpp.next();
                // 데이터 다음에는 이 다음으로 우린 케이스문으로 얼가지문을 만들었기 때문에 반복문 안에서 계속 불러줌
                //이게 없으면 반복자체가 이루어지지 않아서 다음으로 넘어가지 않음
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            close(in);
        }
        // Records the size of Content2Data only.
        count = Content2Data.size();
    }



    public ArrayList<Content3Handler> getContent3Load() {
        return Content3Data;
    }

    /**
     * Same pull loop as ContentParser, for element records with title, auto and address fields.
     */
    public void Content3Parser(String url) {
        String text;
        InputStream in = null;
        try {
            // 생성된 URL 즉, xml 파일을 불러오는 코드
            URL myxml = new URL(url);
            // Pull 방식 사용시 Factory선언
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // XmlPullParser 선언
            XmlPullParser xpp = factory.newPullParser();

            // XmlPullParser 의 데이터 가져오는 방식 두가지 방식이 있음
            // 아래 코드가 text파일 형태로 가져오는 방식
            in = myxml.openStream();
            xpp.setInput(in, null);

            // 파싱 하라는 명령. 끝을 알려주는 이벤트가 이벤트 값이 사용자 따라 다양하게 변하므로...여기서는 END_DOCUMENT를 한 것
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 이벤트를 반복문 안에서 get,next를 해야 계속적으로 받는다
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        if (tag.compareTo("element") == 0) {
                            Content3Data.add(new Content3Handler());
                        } else if (tag.compareTo("title") == 0) {
                            // tag는 게속 바뀌니까 나눠서 변수에 저장
                            tag_number = Content3DataH.TITLE;
                        } else if (tag.compareTo("auto") == 0) {
                            tag_number = Content3DataH.AUTO;
                        } else if (tag.compareTo("address") == 0) {
                            tag_number = Content3DataH.ADDRESS;
                        } else {
                            // Any tag other than element, title, auto or address sets 1000.
                            tag_number = 1000;
                        }

                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText().trim();
                        if (Content3Data.size() > 0) {
                            // Fields go to the most recently opened element.
                            Content3DataH = Content3Data.get(Content3Data.size() - 1);
                        }

                        if (text != null && text.length() >= 1 && Content3Data != null) {
                            Log.i("text", "" + text);
                            // 텍스트일때가 데이터가 있을때 항상 텍스트형태로 가져오기 때문에 텍스트에서 파싱해줌
                            if (tag_number == Content3DataH.TITLE)           //변수에 해당하는 데이터 저장
                            {
                                Content3DataH.setTitle(text.trim());
                            } else if (tag_number == Content3DataH.AUTO)           //변수에 해당하는 데이터 저장
                            {
                                Content3DataH.setAuto(text.trim());
                            } else if (tag_number == Content3DataH.ADDRESS)           //변수에 해당하는 데이터 저장
                            {
                                Content3DataH.setAddress(text.trim());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xpp.next();
                // 데이터 다음에는 이 다음으로 우린 케이스문으로 얼가지문을 만들었기 때문에 반복문 안에서 계속 불러줌
                //이게 없으면 반복자체가 이루어지지 않아서 다음으로 넘어가지 않음
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            close(in);
        }
        count = Content3Data.size();
    }


    public ArrayList<Content6Handler> getContent6Load() {
        return Content6Data;
    }

    /**
     * Same pull loop as ContentParser, for element records with num, title, total and persent
     * fields.
     */
    public void Content6Parser(String url) {
        String text;
        InputStream in = null;
        try {
            // 생성된 URL 즉, xml 파일을 불러오는 코드
            URL myxml = new URL(url);
            // Pull 방식 사용시 Factory선언
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // XmlPullParser 선언
            XmlPullParser xpp = factory.newPullParser();

            // XmlPullParser 의 데이터 가져오는 방식 두가지 방식이 있음
            // 아래 코드가 text파일 형태로 가져오는 방식
            in = myxml.openStream();
            xpp.setInput(in, null);

            // 파싱 하라는 명령. 끝을 알려주는 이벤트가 이벤트 값이 사용자 따라 다양하게 변하므로...여기서는 END_DOCUMENT를 한 것
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 이벤트를 반복문 안에서 get,next를 해야 계속적으로 받는다
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        if (tag.compareTo("element") == 0) {
                            Content6Data.add(new Content6Handler());
                        } else if (tag.compareTo("num") == 0) {
                            // tag는 게속 바뀌니까 나눠서 변수에 저장
                            tag_number = Content6DataH.NUM;
                        } else if (tag.compareTo("title") == 0) {
                            tag_number = Content6DataH.TITLE;
                        } else if (tag.compareTo("total") == 0) {
                            tag_number = Content6DataH.TOTAL;
                        } else if (tag.compareTo("persent") == 0) {
                            tag_number = Content6DataH.PERSENT;
                        } else {
                            // Any tag other than element, num, title, total or persent sets 1000.
                            tag_number = 1000;
                        }

                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText().trim();
                        if (Content6Data.size() > 0) {
                            // Fields go to the most recently opened element.
                            Content6DataH = Content6Data.get(Content6Data.size() - 1);
                        }

                        if (text != null && text.length() >= 1 && Content6Data != null) {
                            Log.i("text", "" + text);
                            // 텍스트일때가 데이터가 있을때 항상 텍스트형태로 가져오기 때문에 텍스트에서 파싱해줌
                            if (tag_number == Content6DataH.NUM)           //변수에 해당하는 데이터 저장
                            {
                                Content6DataH.setNum(text.trim());
                            } else if (tag_number == Content6DataH.TITLE)           //변수에 해당하는 데이터 저장
                            {
                                Content6DataH.setTitle(text.trim());
                            } else if (tag_number == Content6DataH.TOTAL)           //변수에 해당하는 데이터 저장
                            {
                                Content6DataH.setTotal(text.trim());
                            } else if (tag_number == Content6DataH.PERSENT)           //변수에 해당하는 데이터 저장
                            {
                                Content6DataH.setPersent(text.trim());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xpp.next();
                // 데이터 다음에는 이 다음으로 우린 케이스문으로 얼가지문을 만들었기 때문에 반복문 안에서 계속 불러줌
                //이게 없으면 반복자체가 이루어지지 않아서 다음으로 넘어가지 않음
            }
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            close(in);
        }
        count = Content6Data.size();
    }
}
