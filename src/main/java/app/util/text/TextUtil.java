/*
 * Small static helpers that join text: several append to a caller-supplied StringBuilder or iText
 * ByteBuffer and return that buffer or its current contents, others build a fresh StringBuilder or
 * String, and the last three store iText PDF objects in a dictionary or map. None keep state, so
 * they can be called in any order; a builder passed in is changed and stays usable after the call.
 */
package app.util.text;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.ByteBuffer;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class TextUtil {
   public static ByteBuffer appendPdfName(PdfName name, ByteBuffer buffer, String text) {
      buffer = buffer.append(name.getBytes());
      buffer.append(text);
      return buffer;
   }

   public static String appendRecyclerInfo(RecyclerView view, StringBuilder builder) {
      builder.append(view.toString());
      return builder.toString();
   }

   /**
    * The simple name appears twice around middle, e.g. String.class with " to " and "" appends
    * String to String and returns the whole builder text, including anything it already held.
    */
   public static String appendSimpleNames(Class type, StringBuilder builder, String middle, String suffix) {
      builder.append(type.getSimpleName());
      builder.append(middle);
      builder.append(type.getSimpleName());
      builder.append(suffix);
      return builder.toString();
   }

   public static String concatChar(String text, char character) {
      return text + character;
   }

   /**
    * String concatenation turns a null text into the word null, e.g. concatInt(null, 5) gives
    * null5.
    */
   public static String concatInt(String text, int number) {
      return text + number;
   }

   public static String concatFragment(String prefix, Fragment fragment, String suffix) {
      return prefix + fragment + suffix;
   }

   public static String concatPair(String first, String second) {
      return first + second;
   }

   public static String concatThree(String first, String second, String third) {
      return first + second + third;
   }

   public static String appendTwo(StringBuilder builder, String first, String second) {
      builder.append(first);
      builder.append(second);
      return builder.toString();
   }

   public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
      builder.append(parser.getPositionDescription());
      builder.append(suffix);
      return builder.toString();
   }

   /**
    * The view is only checked against null, reported under the given expression, and is otherwise
    * unused; the new builder starts with text.
    */
   public static StringBuilder newTextBuilder(TextView view, String expression, String text) {
      Intrinsics.checkNotNullExpressionValue(view, expression);
      return new StringBuilder().append(text);
   }

   public static StringBuilder newBuilder(String text) {
      StringBuilder builder = new StringBuilder();
      builder.append(text);
      return builder;
   }

   /**
    * For example buildString("TPS ", 3, ":") holds TPS 3:.
    */
   public static StringBuilder buildString(String prefix, int number, String suffix) {
      StringBuilder builder = new StringBuilder();
      builder.append(prefix);
      builder.append(number);
      builder.append(suffix);
      return builder;
   }

   public static StringBuilder concatStrings(String first, String second) {
      StringBuilder builder = new StringBuilder();
      builder.append(first);
      builder.append(second);
      return builder;
   }

   public static void putNumber(int number, PdfDictionary dictionary, PdfName name) {
      dictionary.put(name, new PdfNumber(number));
   }

   /**
    * The raw map receives a PdfName built from value under key, replacing any earlier entry for
    * that key.
    */
   public static void putName(String value, HashMap map, String key) {
      map.put(key, new PdfName(value));
   }

   public static void putArray(float[] values, PdfDictionary dictionary, PdfName name) {
      dictionary.put(name, new PdfArray(values));
   }
}
