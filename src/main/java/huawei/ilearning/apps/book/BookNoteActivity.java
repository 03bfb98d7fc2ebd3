/*
 * Empty subclass of BaseFragmentActivity that adds no members or behavior.
 */
package huawei.ilearning.apps.book;

import huawei.ilearning.apps.BaseFragmentActivity;

public class BookNoteActivity extends BaseFragmentActivity {

}
