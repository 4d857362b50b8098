/*
 * Runs one of two actions picked by the constructor used: the one-argument form sets kind 0, which
 * disconnects through DisconnectItem for the view model, and the four-argument form sets kind 1.
 */
package app.melody.dispatch;

import app.model.ModelManager;

import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.connectioninfo.DisconnectItem;

public final class DetailMainRunnable
  implements Runnable
{
  public final int kind;
  public final DetailMainViewModel viewModel;
  
  public DetailMainRunnable(DetailMainViewModel viewModel)
  {
    this.kind = 0;
    this.viewModel = viewModel;
  }
  
  public DetailMainRunnable(DetailMainViewModel viewModel, String str, int i, long j)
  {
    this.kind = 1;
    this.viewModel = viewModel;
  }
  
  @Override
  public final void run() {
    switch (this.kind) {
    // Every kind but 0 ends here, so kind 1 releases the ModelManager singleton.
    default:
      ModelManager.getInstance().release();
      return;
    case 0:
      DisconnectItem.disconnect(this.viewModel);
      return;
    }
  }
}
