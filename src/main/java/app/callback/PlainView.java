package app.callback;

/**
 * BaseView を継承するだけの空のインターフェース<br>
 */
public interface PlainView extends BaseView {

}
