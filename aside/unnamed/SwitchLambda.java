// SwitchLambda: the profile read 19, which no screen calls, the server pick 11 (an entry with an address and a detail, which no screen of the host mappings offers), and those no job reaches (library interactions, error handler, text handles, callbacks, key input; an HTTP fetch)
            case 0: {
               // The input is cast and unboxed, so a null input throws a NullPointerException
               // here; true runs the enable path and false runs the disable path.
               boolean enabled = (Boolean) input;
               InteractionNode node = (InteractionNode) this.receiver;
               PackedSet interactions = node.activeInteractions;
               // Enabling only calls onEnabled and leaves the stored interactions as they are;
               // disabling may launch a task per stored interaction and then always empties the
               // set.
               if (enabled) {
                  node.onEnabled();
               } else {
                  // When interactionSource is null no tasks are launched, but the set is still
                  // cleared below.
                  if (node.interactionSource != null) {
                     // The two arrays are read in parallel: the metadata byte at position slot of
                     // metadata[group] describes elements[group * 8 + slot].
                     Object[] elements = interactions.elements;
                     long[] metadata = interactions.metadata;
                     // The final metadata word is never scanned as a group; with fewer than two
                     // words, lastGroup is negative and no slot is visited.
                     int lastGroup = metadata.length - 2;
                     if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                           // A local copy of the word is taken, so the shifting below never
                           // changes the set's own metadata.
                           long word = metadata[group];
                           // Skip groups that hold no occupied slot
                           if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                              // Gives 8 slots for every group before the last and 7 for the last.
                              // With lastGroup 2: group 0 gives ~(-2) = 1, shifted to 0, so 8;
                              // group 2 gives ~0 = -1, shifted to 1, so 7.
                              int slotCount = 8 - (~(group - lastGroup) >>> 31);
                              for (int slot = 0; slot < slotCount; slot++) {
                                 // A metadata byte below 0x80 marks an occupied slot
                                 if ((0xffL & word) < 128L) {
                                    // Slot index is group * 8 + slot; group 2, slot 3 reads
                                    // element 19.
                                    InteractionEvent interaction = (InteractionEvent) elements[(group << 3) + slot];
                                    // Each occupied slot gets its own InteractionTask holding the
                                    // node and that one interaction, launched in the node's
                                    // coroutine scope.
                                    CharUtils.launch(node.getCoroutineScope(), null, new InteractionTask(node, interaction, null, 0), 3);
                                 }
                                 // Moves the next slot's metadata byte into the low eight bits.
                                 word >>= 8;
                              }
                              // Only the last group has fewer than 8 slots, so this ends the scan
                              // there.
                              if (slotCount != 8) {
                                 break;
                              }
                           }
                           // The scan stops after lastGroup has been visited, including when that
                           // group was skipped as empty.
                           if (group == lastGroup) {
                              break;
                           }
                           group++;
                        }
                     }
                  }
                  // Runs whenever the node is disabled. The tasks launched above already hold
                  // their interaction, so clearing the set afterwards does not affect them.
                  interactions.clear();
               }
               return UnitValue.INSTANCE;
            }
            case 7:
               ((ErrorHandler) this.receiver).onError((Throwable) input);
               return UnitValue.INSTANCE;
            case 11: {
               ServerEntry entry = (ServerEntry) input;
               ServerPickerModel model = (ServerPickerModel) this.receiver;
               ObservableState state = model.uiState;
               // The current state is read first so the copy starts from its present values before
               // the entry's fields are applied.
               ServerPickerState current = (ServerPickerState) state.getValue();
               String name = entry.name;
               // getHostAddress is called on entry.address directly, so a null address throws here
               // before any state changes.
               String hostAddress = entry.address.getHostAddress();
               // A null host address is stored as an empty string.
               state.update(null, ServerPickerState.copy(current, null, null, name, hostAddress == null ? "" : hostAddress, entry.detail, null, EmptyLists.EMPTY, null, false, 519));
               return UnitValue.INSTANCE;
            }
            case 19: {
               String path = (String) input;
               // Unlike the other cases, this one returns the value readOvpnConfig produces
               // instead of UnitValue.
               return ((ProfileManager) this.receiver).readOvpnConfig(path);
            }
            case 20: {
               long offset = ((OffsetValue) input).packed;
               HandleNode node = (HandleNode) this.receiver;
               // The host is looked up among the node's ancestors under HandleHostKey.KEY.
               HandleHost host = (HandleHost) ArrangementUtil.findAncestor(node, HandleHostKey.KEY);
               // Without a handle host ancestor the move is ignored.
               if (host != null) {
                  // The move pairs this node with the offset and is handed to a task launched in
                  // the node's coroutine scope together with the host.
                  HandleMove move = new HandleMove(node, offset);
                  CharUtils.launch(node.getCoroutineScope(), null, new SuspendStateMachine(node, host, move, null, 23), 3);
               }
               return UnitValue.INSTANCE;
            }
            case 21: {
               Transform callback = (Transform) input;
               ((CallbackRegistry) this.receiver).listeners.add(callback);
               return UnitValue.INSTANCE;
            }
            case 22: {
               // The wrapper is unwrapped to the platform KeyEvent, and all the checks below read
               // that event.
               KeyEvent keyEvent = ((KeyEventWrapper) input).nativeEvent;
               KeyInputHandler handler = (KeyInputHandler) this.receiver;
               SelectionAnchor anchor = handler.selectionAnchor;
               boolean editable = handler.editable;
               CommitTextEdit commit;
               // Action 0 is ACTION_DOWN. Control characters fall through to the key mapping
               // below.
               if (keyEvent.getAction() == 0 && !Character.isISOControl(keyEvent.getUnicodeChar())) {
                  DeadKeyCombiner deadKeys = handler.deadKeys;
                  int unicodeChar = keyEvent.getUnicodeChar();
                  Integer codePoint;
                  // The COMBINING_ACCENT bit marks a dead key: its accent is held and nothing is
                  // typed yet.
                  if ((0x80000000 & unicodeChar) != 0) {
                     // The flag bit is cleared and only the accent is kept, so a value of
                     // 0x80000041 is stored as 0x41.
                     deadKeys.pendingDeadChar = unicodeChar & 0x7fffffff;
                     // A dead key types nothing, so commit stays null and the event then goes on
                     // to the key mapping check below.
                     codePoint = null;
                  } else {
                     Integer pending = deadKeys.pendingDeadChar;
                     // A held accent is used once. If it cannot combine with this character,
                     // getDeadChar returns 0 and the plain character is typed instead.
                     if (pending != null) {
                        deadKeys.pendingDeadChar = null;
                        int deadChar = KeyCharacterMap.getDeadChar(pending, unicodeChar);
                        Integer combined = deadChar;
                        if (deadChar == 0) {
                           combined = null;
                        }
                        // If the held accent and the character combine to a non-zero value, that
                        // value is typed; if getDeadChar returns 0, the character as pressed is
                        // typed.
                        codePoint = combined != null ? combined.intValue() : unicodeChar;
                     } else {
                        codePoint = unicodeChar;
                     }
                  }
                  if (codePoint != null) {
                     // appendCodePoint writes one char, or two for a supplementary code point, so
                     // typed may be two chars long.
                     String typed = new StringBuilder().appendCodePoint(codePoint).toString();
                     commit = new CommitTextEdit(typed, 1);
                  } else {
                     commit = null;
                  }
               } else {
                  commit = null;
               }

               if (commit != null) {
                  // In a read-only field, typed text is not applied and the key is reported as not
                  // consumed.
                  if (editable) {
                     handler.dispatch(GeneralUtils.listOf(commit));
                     // After text is committed, the selection anchor is reset so a later selection
                     // starts again from the new position.
                     anchor.position = null;
                  } else {
                     result = false;
                  }
               } else if (CharUtils.keyEventType(keyEvent) == 2) {
                  // Only events that keyEventType classifies as 2 are looked up; a null action
                  // means the key has no mapping and is reported as not consumed.
                  KeyAction action = KeyMappings.defaults.map(keyEvent);
                  // Actions that edit text run only in an editable field. Navigation actions run
                  // either way.
                  if (action != null && (!action.editsText || editable)) {
                     // consumed starts as true, and its final value, which the applier may change,
                     // becomes the result.
                     BooleanHolder consumed = new BooleanHolder();
                     consumed.value = true;
                     KeyActionApplier applier = new KeyActionApplier(action, handler, consumed, 10);
                     FieldValue value = handler.value;
                     // The action edits this editor, which is built from the current value, offset
                     // mapping, layout and anchor, and not handler.value itself.
                     SelectionEditor editor = new SelectionEditor(value, handler.offsetMapping, handler.layoutState.getLayout(), anchor);
                     applier.apply(editor);
                     // The value change is reported only when the text or the selection actually
                     // changed.
                     if (!RangeUtils.rangesEqual(editor.selection, value.selection) || !GeneralUtils.areEqual(editor.text, value.text)) {
                        // The new value is a copy of the old one carrying the editor's text and
                        // selection.
                        handler.onValueChange.apply(FieldValue.copy(value, editor.text, editor.selection, 4));
                     }
                     // editState.changed is set whenever a mapped action ran, even when the text
                     // and selection are unchanged.
                     handler.editState.changed = true;
                     result = consumed.value;
                  } else {
                     result = false;
                  }
               } else {
                  result = false;
               }
               return result;
            }
            case 23: {
               String url = (String) input;
               // openConnection does not connect yet; the timeouts and flags below take effect
               // because they are set before getResponseCode starts the request.
               HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
               try {
                  // Each timeout is 5 seconds. Redirects are not followed, so a 3xx status is not
                  // 200 and throws.
                  connection.setConnectTimeout(5000);
                  connection.setReadTimeout(5000);
                  connection.setInstanceFollowRedirects(false);
                  connection.setUseCaches(false);
                  if (connection.getResponseCode() != 200) {
                     throw new IOException("HTTP " + connection.getResponseCode());
                  }
                  // At most 4096 bytes are read; any longer body is cut off at that length.
                  byte[] buffer = new byte[4096];
                  InputStream inputStream = connection.getInputStream();
                  int total = 0;
                  try {
                     // A single read may return fewer bytes than asked for, so reading continues
                     // until the buffer is full or the stream ends.
                     while (total < 4096) {
                        // For a 10000-byte body, reads fill the buffer up to 4096 and the loop
                        // stops; for a 100-byte body, read returns -1 after 100 bytes and total
                        // stays 100.
                        int read = inputStream.read(buffer, total, 4096 - total);
                        if (read < 0) {
                           break;
                        }
                        total += read;
                     }
                  } catch (Throwable error) {
                     // The stream is closed on both the failure path and the normal path.
                     SharedUtils.closeFinally(inputStream, error);
                     throw error;
                  }
                  SharedUtils.closeFinally(inputStream, null);
                  String text = null;
                  int length = buffer.length;
                  // The loop keeps total between 0 and 4096, so the decode branch is the one
                  // taken; a zero-length body decodes to an empty string.
                  if (total <= length) {
                     if (total >= 0) {
                        // Only the first total bytes are decoded as UTF-8, and a multi-byte
                        // character cut off at the 4096-byte limit decodes as a replacement
                        // character.
                        text = new String(buffer, 0, total, TextCharsets.UTF_8);
                     } else {
                        IndexChecks.throwIllegalArgument(MiscUtils.describeRange("startIndex: ", 0, " > endIndex: ", total));
                     }
                  } else {
                     IndexChecks.throwIndexOutOfRange("startIndex: ", 0, ", endIndex: ", total, length);
                  }
                  return text;
               } finally {
                  // Disconnects on every exit path, including the IOException thrown for a non-200
                  // status.
                  connection.disconnect();
               }
            }
