/*
 * Gives every ViewModel a repository at construction; the base class keeps it private and adds no
 * behavior of its own.
 */
package com.misania.lafitah.customer.ui.base

import androidx.lifecycle.ViewModel
import com.misania.lafitah.customer.data.repository.BaseRepository

abstract class BaseViewModel(private val repository: BaseRepository) : ViewModel()
