// ProfileTaskContinuation: cases 0 and 2 (library: a task holder's job, a lifecycle observer) with their constructor, which no job reaches; cases 1 and 3-8 are built

   /**
    * Leaves receiver null. create fills it in afterwards for cases 0 and 2, where it becomes the
    * coroutine scope.
    */
   public ProfileTaskContinuation(Object captured, Continuation completion, int caseIndex) {
      super(2, completion);
      // caseIndex selects the branch in both create and invokeSuspend, so a copy made by create
      // behaves like the instance that made it.
      this.caseIndex = caseIndex;

      this.captured = captured;
   }
         /**
          * Case 0 returns invokeSuspend's result, which tells whether the new job was stored. Case
          * 2 discards that result and always returns unit.
          */
         case 0:
            return ((ProfileTaskContinuation) create(completion, scope)).invokeSuspend(unit);

         case 2:
            ((ProfileTaskContinuation) create(completion, scope)).invokeSuspend(unit);
            return unit;

         /**
          * Each call builds a fresh continuation with the same captured value and sets the scope
          * as its receiver, so repeated invocations never share a receiver.
          */
         case 0: {
            ProfileTaskContinuation cont2 = new ProfileTaskContinuation((TaskHolder) this.captured, cont, 0);
            cont2.receiver = value;
            return cont2;
         }
         case 2: {
            ProfileTaskContinuation cont2 = new ProfileTaskContinuation((LifecycleObserver) this.captured, cont, 2);
            cont2.receiver = value;
            return cont2;
         }
            case 0: {
               // A failed resumption result is rethrown before any work starts.
               ComposeTextUtils.throwOnFailure(result);

               CoroutineScope scope = (CoroutineScope) this.receiver;
               TaskHolder holder = (TaskHolder) this.captured;
               // The previous job is taken out before launching, and the new task receives it.
               ValueHolder previous = (ValueHolder) holder.job.getAndSet(null);
               boolean started = true;
               AtomicReference job = holder.job;
               // newJob is launched before it is published. It may therefore already be running
               // when the store below fails.
               Job newJob = CharUtils.launch(scope, null, new SuspendTask(previous, holder, null, 9), 3);

               // Publish the new job unless another one was stored meanwhile
               Object current;
               // The swap succeeds only while the slot is still empty. If another job is already
               // stored, the result is false and newJob is left running but unstored. The loop
               // retries only when the slot reads empty again.
               do {
                  if (job.compareAndSet(null, newJob)) {
                     return started;
                  }

                  current = job.get();
               } while (current == null);
               return false;
            }
            case 2: {
               ComposeTextUtils.throwOnFailure(result);
               CoroutineScope scope = (CoroutineScope) this.receiver;
               // The captured value is the observer itself, and its own registry decides whether
               // it is added.
               LifecycleObserver observer = (LifecycleObserver) this.captured;
               LifecycleRegistry registry = observer.registry;
               // Observation starts only from INITIALIZED upward. Below that, the scope's job is
               // cancelled instead.
               if (registry.state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                  registry.addObserver(observer);
               } else {
                  ColorUtils.cancelJob(scope.getContext(), null);
               }

               return UnitValue.INSTANCE;
            }
