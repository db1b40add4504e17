/*
 * Empty support-library fragment; it adds no layout or behavior of its own.
 */
package kr.ds.fragment;

import android.support.v4.app.Fragment;

public class Fragment_4 extends Fragment{
}
