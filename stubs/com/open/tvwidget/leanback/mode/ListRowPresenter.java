// Stand-in for the ListRowPresenter of the com.open.tvwidget TV widget library. The app only tests
// a GeneralAdapter's presenter against this type, so it adds nothing to OpenPresenter.
package com.open.tvwidget.leanback.mode;

public abstract class ListRowPresenter extends OpenPresenter {
}
