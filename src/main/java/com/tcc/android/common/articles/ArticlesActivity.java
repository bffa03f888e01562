package com.tcc.android.common.articles;

/**
 * The launcher: the home screen of sections and articles, also started with the String extra
 * "search" to show the results of a search.
 */
public class ArticlesActivity extends ListArticlesActivity {
}
