// MainActivity: the lazy view model of the mappings editor (ViewModelInit kind 0), waiting for the mappings screen
import unnamed.ViewModelInit;
   public final LazyValue lazyViewModel;
      this.lazyViewModel = new LazyValue(new ViewModelInit(this, 0));
